// Stand-in for the MoEngage core SDK's plug-in interface for campaigns-core (the SDK is not served).
package com.moengage.core.internal.campaignscore

import android.content.Context
import com.moengage.core.internal.model.ModuleInfo
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.meta.IntentMetaData
import com.moengage.core.internal.storage.database.DbAdapter

/** What the SDK calls on the campaigns-core module it loads. */
interface CampaignsCoreHandler {
    val moduleInfo: List<ModuleInfo>

    fun initialize(context: Context, sdkInstance: SdkInstance)

    fun handleIntent(context: Context, sdkInstance: SdkInstance, intentMetaData: IntentMetaData)

    fun migrateDatabase(sdkInstance: SdkInstance, previousDbAdapter: DbAdapter, currentDbAdapter: DbAdapter)
}
