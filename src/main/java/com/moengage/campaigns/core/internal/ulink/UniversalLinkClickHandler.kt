/*
 * Records clicks on universal links that carry campaign info and uploads them for the default SDK
 * instance. handleIntent queues processIntent, which reads the "moeq" query parameter, stores a
 * click row in the repository and triggers syncUniversalLinkClickData. That sync works through
 * stored clicks in batches, deleting each one the server accepts. It stops at the first failure,
 * records the error in the click's debug meta and schedules a delayed retry on a scheduler that
 * onAppBackground shuts down. One handler per instance id is cached in the companion map.
 */
package com.moengage.campaigns.core.internal.ulink

import android.content.Context
import android.net.Uri
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickDebugMetaData
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickMeta
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickMetaData
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkParams
import com.moengage.campaigns.core.internal.repository.CampaignsCoreRepository
import com.moengage.core.LogLevel
import com.moengage.core.MoEAppStateHelper
import com.moengage.core.internal.executor.ExecutorServiceType
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.executor.getThreadFactoryForInstance
import com.moengage.core.internal.global.GlobalCache
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.meta.IntentMetaData
import com.moengage.core.internal.rest.ResponseFailure
import com.moengage.core.internal.rest.ResponseSuccess
import com.moengage.core.internal.serializers.toJsonElement
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.internal.utils.currentMillis
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonArray
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * The constructor is private, so handlers are obtained only through getInstance, which keeps at
 * most one per instance id.
 */
internal class UniversalLinkClickHandler private constructor(private val sdkInstance: SdkInstance) {

    private val tag = "CAMPAIGNS_CORE_1.3.0_UniversalLinkClickHandler"

    /**
     * Built lazily by scheduleRetry and shut down by onAppBackground; a shut-down scheduler is
     * replaced on the next retry.
     */
    private var scheduler: ScheduledExecutorService? = null

    /**
     * Only queues the work, so the caller never waits on storage or network; any exception is
     * logged, not thrown.
     */
    internal fun handleIntent(context: Context, intentMetaData: IntentMetaData) {
        try {
            // Clicks are tracked only for the default instance; other instances return before any
            // job is created.
            if (!sdkInstance.instanceMeta.isDefaultInstance) {
                sdkInstance.logger.log {
                    "$tag handleIntent(): universal link can be used only with the default instance"
                }
                return
            }

            val clickTrackTask =
                Job("TAG_CAMPAIGNS_CORE_CLICK_TRACK_PROCESS_JOB_ID", false) {
                    processIntent(context, intentMetaData)
                }

            sdkInstance.taskHandler.submit(clickTrackTask)
        } catch (th: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, th) {
                "$tag handleIntent(): "
            }
        }
    }

    /**
     * Called whenever app moves to background.
     */
    internal fun onAppBackground(context: Context) {
        // Shuts down the retry scheduler so no new retries can be scheduled on it, then starts one
        // more sync of pending clicks.
        try {
            sdkInstance.logger.log { "$tag onAppBackground(): " }
            scheduler?.shutdown()

            syncUniversalLinkClickData(context)
        } catch (th: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, th) {
                "$tag onAppBackground(): "
            }
        }
    }

    /**
     * Runs on the task handler; the tracking check comes first so nothing is stored while data
     * tracking is disabled.
     */
    private fun processIntent(context: Context, data: IntentMetaData) {
        try {
            sdkInstance.logger.log { "$tag processIntent():" }

            if (CampaignsCoreRepository.repository(sdkInstance, context).isDataTrackingDisabled()) {
                sdkInstance.logger.log { "$tag processIntent(): data tracking disabled" }
                return
            }

            // A link without a non-blank "moeq" value is ignored and nothing is stored.
            val params = getUniversalLinkParams(data.intentUri) ?: run {
                sdkInstance.logger.log { "$tag processIntent(): required param not available" }
                return
            }

            sdkInstance.logger.log { "$tag processIntent(): extracted params $params" }

            // The click is saved before any upload, so it survives a failed sync and is picked up
            // by later batches; debugMeta starts as null, which counts as zero retries.
            CampaignsCoreRepository.repository(sdkInstance, context).addUniversalLinkClick(
                UniversalLinkClickMeta(
                    campaignInfo = params.campaignInfo,
                    clickTimestamp = currentMillis(),
                    debugMeta = null,
                    metaData = UniversalLinkClickMetaData(
                        requestId = CoreUtils.getRequestId()
                    )
                )
            )
            syncUniversalLinkClickData(context)
        } catch (th: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, th) {
                "$tag processIntent(): "
            }
        }
    }

    /**
     * Can be reached from a new click, from the app going to background, or from a scheduled
     * retry; each path queues the same sync job.
     */
    internal fun syncUniversalLinkClickData(context: Context) {
        try {
            sdkInstance.logger.log {
                "$tag syncUniversalLinkClickData(): "
            }
            if (!sdkInstance.instanceMeta.isDefaultInstance) {
                sdkInstance.logger.log {
                    "$tag syncUniversalLinkClickData(): universal link can be used only with the default instance"
                }
                return
            }

            val syncTask = Job("TAG_CAMPAIGNS_CORE_CLICK_TRACK_SYNC", true) {
                syncUniversalLinkClicksSynchronously(context)
            }
            sdkInstance.taskHandler.execute(syncTask)
        } catch (th: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, th) {
                "$tag syncUniversalLinkClickData(): "
            }
        }
    }

    /**
     * Because each uploaded click is deleted, refetching up to 100 rows after a batch returns the
     * clicks not yet sent, and the loop ends once storage is empty.
     */
    private fun syncUniversalLinkClicksSynchronously(context: Context) {
        try {
            sdkInstance.logger.log {
                "$tag syncUniversalLinkClicksSynchronously(): syncing pending click data "
            }

            val repository = CampaignsCoreRepository.repository(sdkInstance, context)

            // App meta is read once and reused for every upload in this run.
            val appMeta = GlobalCache.getAppMeta(context)

            var batch = repository.getUniversalLinkClick(100)

            while (batch.isNotEmpty()) {
                for (clickMeta in batch) {
                    sdkInstance.logger.log {
                        "$tag syncUniversalLinkClicksSynchronously(): ${clickMeta.campaignInfo} syncing"
                    }

                    // Clicks are sent one at a time in the order the repository returns them.
                    val response = repository.syncUniversalLinkClick(clickMeta, appMeta)

                    if (response is ResponseSuccess) {
                        sdkInstance.logger.log {
                            "$tag syncUniversalLinkClicksSynchronously(): ${clickMeta.campaignInfo} synced"
                        }

                        // Deleting only after a success leaves the click stored for the next sync
                        // if anything goes wrong before this point.
                        repository.deleteUniversalLinkClick(clickMeta.id)
                        continue
                    }

                    // A failure updates the click's retry data and schedules a retry; the method
                    // then returns, leaving the remaining clicks stored.
                    if (response is ResponseFailure) {
                        onSyncFailure(context, clickMeta, response.errorCode)
                        sdkInstance.logger.log(LogLevel.WARN) {
                            "$tag syncUniversalLinkClicksSynchronously(): ${clickMeta.campaignInfo} syncing failed," +
                                "  skipping remaining click data"
                        }
                        // Stop processing the remaining events if one request failed.
                        return
                    }
                }
                batch = repository.getUniversalLinkClick(100)
            }
        } catch (th: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, th) {
                "$tag syncUniversalLinkClicksSynchronously(): "
            }
        }
    }

    /**
     * Called only for a failed upload; it either drops the click or stores its updated debug meta
     * and schedules a retry.
     */
    private fun onSyncFailure(context: Context, meta: UniversalLinkClickMeta, errorCode: Int) {
        sdkInstance.logger.log { "$tag onSyncFailure(): $meta failed with error code $errorCode" }
        val repository = CampaignsCoreRepository.repository(sdkInstance, context)

        // A click whose stored retry count has reached 1000 is deleted instead of being retried
        // again.
        if ((meta.debugMeta?.retryCount ?: 0) >= 1000) {
            sdkInstance.logger.log { "$tag onSyncFailure(): dropping ${meta.campaignInfo}" }
            repository.deleteUniversalLinkClick(meta.id)
            return
        }

        val updatedDebugMeta = getUpdatedDebugMeta(meta.debugMeta, errorCode)

        sdkInstance.logger.log { "$tag onSyncFailure(): updated debug meta $updatedDebugMeta" }

        // Only debugMeta changes; the id stays the same, so the update replaces the stored row.
        val updatedClickMeta = meta.copy(debugMeta = updatedDebugMeta)

        repository.updateUniversalLinkClick(updatedClickMeta)
        scheduleRetry(context)
    }

    /**
     * Retries run only while the app is in the foreground; in the background it returns, and the
     * onAppBackground sync covers that case.
     */
    internal fun scheduleRetry(context: Context) {
        try {
            sdkInstance.logger.log { "$tag scheduleRetry(): " }
            if (!sdkInstance.instanceMeta.isDefaultInstance) {
                sdkInstance.logger.log {
                    "$tag scheduleRetry(): universal link can be used only with the default instance"
                }
                return
            }

            if (MoEAppStateHelper.isAppBackground()) {
                sdkInstance.logger.log { "$tag scheduleRetry(): scheduling retry not required in background" }
                return
            }

            // Creates the single-thread scheduled pool on first use or after onAppBackground shut
            // the previous one down.
            if (scheduler == null || scheduler!!.isShutdown) {
                val type = ExecutorServiceType.SCHEDULED_POOL
                val threadFactory = getThreadFactoryForInstance(
                    "CampaignsCore-UniversalLinkClickRetrySync", sdkInstance
                )
                scheduler = when (type) {
                    ExecutorServiceType.UNRESTRICTED_POOL_SIZE -> Executors.newCachedThreadPool(threadFactory)
                    ExecutorServiceType.RESTRICTED_POOL_SIZE -> Executors.newFixedThreadPool(1, threadFactory)
                    ExecutorServiceType.SCHEDULED_POOL -> Executors.newScheduledThreadPool(1, threadFactory)
                } as ScheduledExecutorService
            }
            // The bounds are inclusive, so the delay is a random whole number of seconds from 180
            // to 300, for example 240, which gives four minutes.
            val secondsToSleep = 180L..300L
            val retry = secondsToSleep.random()
            sdkInstance.logger.log { "$tag scheduleRetry(): scheduling retry sync after $retry seconds" }

            // The scheduled task calls syncUniversalLinkClickData, so the retry goes through the
            // same default-instance check and queued job as any other sync.
            scheduler?.schedule({
                syncUniversalLinkClickData(context)
            }, retry, TimeUnit.SECONDS)
        } catch (th: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, th) {
                "$tag scheduleRetry(): "
            }
        }
    }

    /**
     * Keeps up to five distinct error codes, with the oldest removed first, and adds one to the
     * retry count. Example: reasons [400, 401, 402, 403, 404] with count 3 and error 500 become
     * [401, 402, 403, 404, 500] with count 4.
     */
    internal fun getUpdatedDebugMeta(
        debugMeta: UniversalLinkClickDebugMetaData?,
        errorCode: Int,
    ): UniversalLinkClickDebugMetaData {
        sdkInstance.logger.log { "$tag getUpdatedDebugMeta(): $debugMeta" }
        // A null debugMeta means this is the first failure, so the count starts at 0 and becomes
        // 1.
        var retryCount: Int = debugMeta?.retryCount ?: 0
        val errors = debugMeta?.retryReason?.toMutableList() ?: mutableListOf()

        if (errors.size == 5) {
            errors.removeAt(0)
        }

        // A code already in the list is not added again, though the retry count still goes up.
        if (errors.contains(errorCode.toJsonElement()).not()) {
            errors.add(errorCode.toJsonElement())
        }

        retryCount += 1

        // The mutable list is copied into a JsonArray, the type the debug meta stores.
        val retryReason = buildJsonArray {
            for (error: JsonElement in errors) {
                add(error)
            }
        }

        return UniversalLinkClickDebugMetaData(retryCount, retryReason)
    }

    /**
     * This method extracts the required data from the [uri], if available.
     */
    internal fun getUniversalLinkParams(uri: Uri?): UniversalLinkParams? {
        sdkInstance.logger.log { "$tag getUniversalLinkParams(): " }
        // The value must be non-blank; a null uri, a missing parameter, or a value such as "moeq="
        // all give null.
        val campaignInfo = uri?.getQueryParameter("moeq")?.ifBlank { null }
        return if (campaignInfo != null) {
            sdkInstance.logger.log {
                "$tag getUniversalLinkParams(): param available, campaignInfo = $campaignInfo"
            }
            UniversalLinkParams(campaignInfo)
        } else {
            sdkInstance.logger.log { "$tag getUniversalLinkParams(): required param not available returning null" }
            null
        }
    }

    companion object {

        // map of instanceId and UniversalLinkClickHandler.
        private val instances: MutableMap<String, UniversalLinkClickHandler> = ConcurrentHashMap()

        /**
         * Returns a UniversalLinkClickHandler instance for the provided [sdkInstance].
         */
        internal fun getInstance(sdkInstance: SdkInstance): UniversalLinkClickHandler {
            // Double-checked lookup: the unlocked read serves existing handlers, and the second
            // read inside the lock stops two threads from each creating a handler for one id.
            return instances[sdkInstance.instanceMeta.instanceId] ?: synchronized(instances) {
                instances[sdkInstance.instanceMeta.instanceId] ?: UniversalLinkClickHandler(
                    sdkInstance
                ).also {
                    instances[sdkInstance.instanceMeta.instanceId] = it
                }
            }
        }

        /**
         * Clears all cached instances.
         */
        internal fun clearInstances() {
            // Later getInstance calls build fresh handlers; schedulers owned by the removed
            // handlers are not shut down here.
            instances.clear()
        }
    }
}
