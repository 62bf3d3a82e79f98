/*
 * Adds a screen position to HtmlInAppConfigMeta and narrows campaignPayload to the nudge payload
 * type, passing instanceId and flags through.
 */
package com.moengage.inapp.internal.model.configmeta

import com.moengage.inapp.internal.model.HtmlNudgeCampaignPayload
import com.moengage.inapp.model.enums.InAppPosition

internal class HtmlNudgeConfigMeta(
    instanceId: String,
    val position: InAppPosition,
    override val campaignPayload: HtmlNudgeCampaignPayload,
    flags: Int
) : HtmlInAppConfigMeta(
    instanceId, campaignPayload, flags
)
