package com.moengage.campaigns.core.internal.repository.remote

import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickTrackRequestData
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.rest.NetworkResponse

/**
 * Thin pass-through to ApiManager; failures arrive as a NetworkResponse, not as exceptions.
 */
internal class RemoteRepositoryImpl(
    private val apiManager: ApiManager,
    private val sdkInstance: SdkInstance
) : RemoteRepository {

    private val tag = "{CAMPAIGNS_CORE_1.3.0_}RemoteRepositoryImpl"

    /**
     * This method syncs universal link click events with the BE server.
     * @param request UniversalLinkClickTrackRequestData containing the click data.
     * @return NetworkResponse containing the sync result.
     * @see [com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickTrackRequestData]
     */
    override fun syncUniversalLinkClick(request: UniversalLinkClickTrackRequestData): NetworkResponse {
        sdkInstance.logger.log { "$tag syncUniversalLinkClick(): " }
        // The result is returned unchanged, with no retry or mapping at this layer.
        return apiManager.syncUniversalLinkClicks(request)
    }
}
