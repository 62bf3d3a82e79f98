/*
 * Reads and writes CampaignStats as a plain map from string keys to lists of InAppStatEvent.
 * Serializing passes the reasons map straight to the map serializer. Deserializing decodes that
 * map, then copies it into mutable collections before building CampaignStats.
 */
package com.moengage.inapp.internal.serializers

import com.moengage.inapp.internal.model.stats.CampaignStats
import com.moengage.inapp.internal.model.stats.InAppStatEvent
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer for [CampaignStats].
 * Converts a map of campaign IDs to a list of [InAppStatEvent]
 */
internal object CampaignStatsSerializer : KSerializer<CampaignStats> {

    private val mapSerializer:
    KSerializer<Map<String, @kotlinx.serialization.Contextual List<InAppStatEvent>>> =
        MapSerializer(
            String.serializer(),
            ListSerializer(InAppStatEvent.serializer()),
        )

    /**
     * Reusing the map serializer's descriptor gives CampaignStats exactly the shape of a bare map,
     * with no wrapping object around it.
     */
    override val descriptor: SerialDescriptor = mapSerializer.descriptor

    override fun serialize(encoder: Encoder, value: CampaignStats) {
        val reasons = value.reasons
        encoder.encodeSerializableValue(mapSerializer, reasons)
    }

    override fun deserialize(decoder: Decoder): CampaignStats {
        val decoded = decoder.decodeSerializableValue(mapSerializer)
        // The outer map and each list are copied into mutable versions, so {"c1": [e1]} becomes a
        // MutableMap holding MutableList [e1].
        val inAppStats = decoded.mapValues {
            it.value.toMutableList()
        }.toMutableMap()
        return CampaignStats(
            reasons = inAppStats,
        )
    }
}
