// Stand-in for the MoEngage core SDK's core repository: user identity and unique id, kept per
// instance in SharedPreferences.
package com.moengage.core.internal.repository

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import kotlinx.serialization.json.Json

internal const val KEY_USER_IDENTITY = "user_identity"
internal const val KEY_PREVIOUS_USER_IDENTITY = "previous_user_identity"
internal const val KEY_USER_ATTRIBUTE_UNIQUE_ID = "user_attribute_unique_id"

/** Name of the SharedPreferences file of an instance. */
internal fun corePreferenceName(instanceId: String) = "moengage_core_$instanceId"

internal class CoreRepository(context: Context, sdkInstance: SdkInstance) {

    private val preferences = context.getSharedPreferences(
        corePreferenceName(sdkInstance.instanceMeta.instanceId),
        Context.MODE_PRIVATE
    )

    fun getUserIdentity(): Map<String, String>? =
        preferences.getString(KEY_USER_IDENTITY, null)?.let { Json.decodeFromString(it) }

    fun storeUserIdentity(identity: Map<String, String>) = storeIdentity(KEY_USER_IDENTITY, identity)

    fun storePreviousUserIdentity(identity: Map<String, String>) =
        storeIdentity(KEY_PREVIOUS_USER_IDENTITY, identity)

    fun getUserAttributeUniqueId(): String? = preferences.getString(KEY_USER_ATTRIBUTE_UNIQUE_ID, null)

    fun storeUserAttributeUniqueId(uniqueId: String) {
        preferences.edit().putString(KEY_USER_ATTRIBUTE_UNIQUE_ID, uniqueId).apply()
    }

    private fun storeIdentity(key: String, identity: Map<String, String>) {
        preferences.edit().putString(key, Json.encodeToString(identity)).apply()
    }
}
