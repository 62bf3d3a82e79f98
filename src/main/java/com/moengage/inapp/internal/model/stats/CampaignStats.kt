/*
 * Holds InAppStatEvent lists keyed by reason string; CampaignStatsSerializer, not a generated
 * serializer, converts it.
 */
package com.moengage.inapp.internal.model.stats

import com.moengage.inapp.internal.serializers.CampaignStatsSerializer
import kotlinx.serialization.Serializable

@Serializable(with = CampaignStatsSerializer::class)
data class CampaignStats(val reasons: MutableMap<String, MutableList<InAppStatEvent>> = mutableMapOf())
