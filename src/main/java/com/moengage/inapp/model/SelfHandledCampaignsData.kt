package com.moengage.inapp.model

import com.moengage.core.model.AccountMeta

/**
 * Helper data class to send self handled campaigns data along with accountMeta.
 */
internal data class SelfHandledCampaignsData(
    val accountMeta: AccountMeta,
    val campaigns: List<SelfHandledCampaignData>
)
