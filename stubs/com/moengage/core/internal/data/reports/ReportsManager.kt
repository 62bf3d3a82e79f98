// Stand-in for the MoEngage core SDK's ReportsManager: records batch and sync requests per
// instance instead of batching data and calling the server.
package com.moengage.core.internal.data.reports

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** What asked for a report sync. */
internal enum class ReportSyncTriggerPoint {
    USER_IDENTIFIER_SET_OR_UPDATE
}

internal object ReportsManager {

    /** Requests made per instance id: "batch", or "sync:<trigger point>". */
    val requests = ConcurrentHashMap<String, MutableList<String>>()

    fun batchData(context: Context, sdkInstance: SdkInstance) = record(sdkInstance, "batch")

    fun createBatchAndAsyncServerSync(
        context: Context,
        sdkInstance: SdkInstance,
        triggerPoint: ReportSyncTriggerPoint,
        shouldAuthenticateRequest: Boolean
    ) = record(sdkInstance, "sync:$triggerPoint")

    private fun record(sdkInstance: SdkInstance, request: String) {
        requests.getOrPut(sdkInstance.instanceMeta.instanceId) { CopyOnWriteArrayList() }.add(request)
    }
}
