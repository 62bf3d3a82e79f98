package com.moengage.inapp.internal.model

/**
 * Payload of an HTML nudge campaign.
 */
internal class HtmlNudgeCampaignPayload
