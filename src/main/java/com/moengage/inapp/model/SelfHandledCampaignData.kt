package com.moengage.inapp.model

/**
 * A self handled campaign.
 */
class SelfHandledCampaignData
