// Stand-in for the MoEngage core SDK's CoreInternalHelper (the SDK is not served).
package com.moengage.core.internal

import android.content.Context
import android.content.SharedPreferences
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.SdkStatus
import com.moengage.core.internal.model.database.DataAccessor
import com.moengage.core.internal.notifier.Notifier
import com.moengage.core.internal.rest.interceptor.InterceptorRequestHandler
import com.moengage.core.internal.storage.database.DbAdapter
import java.util.UUID

/**
 * Per-instance core state, kept in the instance's SharedPreferences and SQLite database
 * ("moengage_<instanceId>").
 */
object CoreInternalHelper {
    private const val KEY_SDK_ENABLED = "sdk_enabled"
    private const val KEY_DATA_TRACKING_OPTED_OUT = "data_tracking_opted_out"
    private val dataAccessors = mutableMapOf<String, DataAccessor>()

    private fun preferences(context: Context, instanceId: String): SharedPreferences =
        context.getSharedPreferences("moengage_$instanceId", Context.MODE_PRIVATE)

    private fun getOrCreateId(context: Context, sdkInstance: SdkInstance, key: String): String {
        val preferences = preferences(context, sdkInstance.instanceMeta.instanceId)
        return synchronized(this) {
            preferences.getString(key, null)
                ?: UUID.randomUUID().toString().also { preferences.edit().putString(key, it).commit() }
        }
    }

    fun getDataAccessor(context: Context, sdkInstance: SdkInstance): DataAccessor =
        synchronized(dataAccessors) {
            dataAccessors.getOrPut(sdkInstance.instanceMeta.instanceId) {
                DataAccessor(DbAdapter(context, "moengage_${sdkInstance.instanceMeta.instanceId}"))
            }
        }

    fun getInterceptorRequestHandlers(
        context: Context,
        sdkInstance: SdkInstance
    ): Map<String, InterceptorRequestHandler> = emptyMap()

    fun getSdkStatus(context: Context, sdkInstance: SdkInstance): SdkStatus =
        SdkStatus(preferences(context, sdkInstance.instanceMeta.instanceId).getBoolean(KEY_SDK_ENABLED, true))

    fun isDataTrackingDisabled(context: Context, instanceId: String): Boolean =
        preferences(context, instanceId).getBoolean(KEY_DATA_TRACKING_OPTED_OUT, false)

    fun isStorageAndAPICallEnabled(context: Context, sdkInstance: SdkInstance): Boolean =
        getSdkStatus(context, sdkInstance).isEnabled()

    /** The SDK's own id for the current user, created on first use. */
    fun getCurrentUserId(context: Context, sdkInstance: SdkInstance): String =
        getOrCreateId(context, sdkInstance, "current_user_id")

    fun getDeviceUniqueId(context: Context, sdkInstance: SdkInstance): String =
        getOrCreateId(context, sdkInstance, "device_unique_id")

    /** Disables the SDK for the instance and tells the tracking-state observers. */
    fun disableSdk(context: Context, sdkInstance: SdkInstance) {
        preferences(context, sdkInstance.instanceMeta.instanceId).edit()
            .putBoolean(KEY_SDK_ENABLED, false).commit()
        Notifier.sdkTrackingStateNotifier(sdkInstance).onSdkDisable()
    }

    /** Opts the instance out of data tracking and tells the tracking-state observers. */
    fun optOutDataTracking(context: Context, sdkInstance: SdkInstance) {
        preferences(context, sdkInstance.instanceMeta.instanceId).edit()
            .putBoolean(KEY_DATA_TRACKING_OPTED_OUT, true).commit()
        Notifier.sdkTrackingStateNotifier(sdkInstance).onDataTrackingOptOut()
    }
}
