/*
 * Connects the campaigns module to the core SDK through the CampaignsCoreHandler contract. Setup
 * registers one CampaignsCoreStateObserver for user, app and SDK tracking state changes, and only
 * on the default instance. Incoming intents go to UniversalLinkClickHandler. Each database
 * migration call builds a new DatabaseMigrationHandler and runs it.
 */
package com.moengage.campaigns.core.internal

import android.content.Context
import androidx.annotation.Keep
import com.moengage.campaigns.core.internal.observers.CampaignsCoreStateObserver
import com.moengage.campaigns.core.internal.repository.local.DatabaseMigrationHandler
import com.moengage.campaigns.core.internal.ulink.UniversalLinkClickHandler
import com.moengage.core.internal.campaignscore.CampaignsCoreHandler
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.ModuleInfo
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.meta.IntentMetaData
import com.moengage.core.internal.notifier.Notifier
import com.moengage.core.internal.storage.database.DbAdapter

@Keep
internal class CampaignsCoreHandlerImpl : CampaignsCoreHandler {
    private val tag = "CAMPAIGNS_CORE_1.3.0_CampaignsCoreHandlerImpl"

    /**
     * A fresh one-entry list is built on every read.
     */
    override val moduleInfo: List<ModuleInfo>
        get() = listOf(ModuleInfo("campaigns-core", "1.3.0", true))

    @Suppress("TooGenericExceptionCaught")
    override fun initialize(context: Context, sdkInstance: SdkInstance) {
        try {
            // Instances other than the default return here, so they get no observers.
            if (sdkInstance.instanceMeta.isDefaultInstance.not()) {
                return
            }
            // The same observer object is registered for all three kinds of state change.
            val stateObserver = CampaignsCoreStateObserver(context, sdkInstance)
            Notifier.addUserStateObserver(sdkInstance, stateObserver)
            Notifier.addAppStateObserver(sdkInstance, stateObserver)
            Notifier.addSdkTrackingStateObserver(sdkInstance, stateObserver)
        } catch (ex: Throwable) {
            // Any failure, errors included, is logged here and not rethrown to the caller.
            sdkInstance.logger.log(
                priority = Logger.ERROR,
                message = {
                    "$tag initialize(): "
                },
                throwable = ex
            )
        }
    }

    override fun handleIntent(context: Context, sdkInstance: SdkInstance, intentMetaData: IntentMetaData) {
        UniversalLinkClickHandler.getInstance(sdkInstance).handleIntent(context, intentMetaData)
    }

    override fun migrateDatabase(sdkInstance: SdkInstance, previousDbAdapter: DbAdapter, currentDbAdapter: DbAdapter) {
        DatabaseMigrationHandler(sdkInstance, previousDbAdapter, currentDbAdapter).migrate()
    }
}
