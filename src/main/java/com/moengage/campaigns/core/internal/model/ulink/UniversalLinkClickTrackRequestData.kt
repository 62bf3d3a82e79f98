package com.moengage.campaigns.core.internal.model.ulink

import com.moengage.core.internal.model.network.BaseRequest

/**
 * One click-track API call: the base request, the extra headers and the JSON payload.
 */
internal class UniversalLinkClickTrackRequestData(
    baseRequest: BaseRequest,
    val headers: Map<String, String>,
    val payload: UniversalClickTrackPayload
) : BaseRequest(baseRequest)
