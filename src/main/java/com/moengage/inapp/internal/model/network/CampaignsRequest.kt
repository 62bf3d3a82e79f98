/*
 * Request model that copies the common fields of an existing BaseRequest and adds campaign,
 * screen, context, device type and user identifier data.
 */
package com.moengage.inapp.internal.model.network

import kotlinx.serialization.json.JsonObject

import com.moengage.core.internal.model.DeviceType
import com.moengage.core.internal.model.network.BaseRequest
import com.moengage.inapp.internal.model.meta.InAppCampaign

internal class CampaignsRequest(
    baseRequest: BaseRequest,
    val campaigns: List<InAppCampaign> = emptyList(),
    val screenName: String,
    val contexts: Set<String> = setOf(),
    val deviceType: DeviceType,
    val userIdentifiers: JsonObject
) : BaseRequest(
    baseRequest
)
