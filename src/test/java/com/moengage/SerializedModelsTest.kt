/*
 * Checks how kotlinx.serialization decodes and encodes several models with default Json settings:
 * which keys are required, which may be missing or null, and that values kept as raw JsonElement
 * keep their shape. CampaignStats must round-trip as a top-level map whose lists stay mutable
 * after decoding. The last test checks that the default data tracking config builds new sets on
 * every call rather than sharing one.
 */
package com.moengage

import com.moengage.core.internal.model.data.BatchPayload
import com.moengage.core.internal.model.network.config.ConfigPayload
import com.moengage.core.internal.model.remoteconfig.RemoteDataTrackingConfigKt.getDefaultRemoteDataTrackingConfig
import com.moengage.core.internal.remoteconfig.DEFAULT_FLUSH_EVENTS
import com.moengage.inapp.internal.model.stats.CampaignStats
import com.moengage.inapp.internal.model.stats.InAppStatEvent
import com.moengage.plugin.base.internal.model.PayloadData
import com.moengage.plugin.base.internal.model.UserIdentityData
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.decodeFromJsonElement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

class SerializedModelsTest {

    /**
     * Asserts that decoding json as T throws SerializationException; each case below leaves out or
     * empties a required part.
     */
    private inline fun <reified T> fails(json: String) {
        assertThrows(SerializationException::class.java) { Json.decodeFromString<T>(json) }
    }

    @Test
    fun campaignStatsRoundTripsAsPlainMap() {
        // The object's keys become entries of reasons. The "gone" event has no cids and still
        // decodes, so cids is optional.
        val stats = Json.decodeFromString<CampaignStats>("""{"shown":[{"t":"1","cids":["a","b"]}],"gone":[{"t":"2"}]}""")
        assertEquals(listOf(InAppStatEvent("1", listOf("a", "b"))), stats.reasons["shown"])
        // decoded lists and map stay mutable
        stats.reasons.getValue("gone").add(InAppStatEvent("3", listOf("c")))
        stats.reasons["new"] = mutableListOf()
        // Encoding writes reasons back as the top-level object in insertion order, and an event
        // decoded without cids is written without it.
        assertEquals(
            """{"shown":[{"t":"1","cids":["a","b"]}],"gone":[{"t":"2"},{"t":"3","cids":["c"]}],"new":[]}""",
            Json.encodeToString(stats)
        )
        // An empty object decodes to a value equal to the default CampaignStats.
        assertEquals(CampaignStats(), Json.decodeFromString<CampaignStats>("{}"))
        // An event without t fails, so t is required.
        fails<CampaignStats>("""{"shown":[{"cids":[]}]}""")
    }

    @Test
    fun pluginPayloadDecodes() {
        // data is kept as raw JSON and decoded into UserIdentityData in a second step.
        val payload = Json.decodeFromString<PayloadData>(
            """{"accountMeta":{"appId":"APP"},"data":{"identity":{"uid":"u1","n":5,"o":{"k":true}}}}"""
        )
        assertEquals("APP", payload.instanceMeta.appId)
        val identity = Json.decodeFromJsonElement<UserIdentityData>(payload.data!!).identity
        // Identity values stay JsonElements of any shape: a string, a number and a nested object.
        assertEquals(JsonPrimitive("u1"), identity["uid"])
        assertEquals(JsonPrimitive(5), identity["n"])
        assertEquals("""{"k":true}""", identity["o"].toString())
        // data may be an explicit null.
        assertNull(Json.decodeFromString<PayloadData>("""{"accountMeta":{"appId":"A"},"data":null}""").data)
        // The data key cannot be left out, even though it may be null.
        fails<PayloadData>("""{"accountMeta":{"appId":"A"}}""")
        // appId is required inside accountMeta.
        fails<PayloadData>("""{"accountMeta":{},"data":null}""")
    }

    @Test
    fun configAndBatchPayloadsDecodeWithAndWithoutOptionalKeys() {
        // query_params holds an arbitrary JSON object, and meta is null when absent.
        val config = Json.decodeFromString<ConfigPayload>("""{"query_params":{"a":1}}""")
        assertEquals("""{"a":1}""", config.queryParams.toString())
        assertNull(config.meta)
        // Each integration decodes from an empty object.
        assertEquals(2, Json.decodeFromString<ConfigPayload>("""{"query_params":{},"meta":{"integrations":[{},{}]}}""").meta!!.integrations.size)
        // meta, when present, must contain integrations.
        fails<ConfigPayload>("""{"query_params":{},"meta":{}}""")
        // query_params is required; meta alone is not enough.
        fails<ConfigPayload>("""{"meta":null}""")

        // identifiers and device may be left out and are then null.
        val bare = Json.decodeFromString<BatchPayload>("""{"viewsCount":1,"viewsInfo":[{}],"meta":{}}""")
        assertEquals(1, bare.viewsInfo.size)
        assertNull(bare.identifiers)
        assertNull(bare.device)
        val full = Json.decodeFromString<BatchPayload>("""{"viewsCount":0,"viewsInfo":[],"meta":{},"identifiers":{},"device":{}}""")
        assertNotNull(full.identifiers)
        assertNotNull(full.device)
        // Without meta, decoding fails.
        fails<BatchPayload>("""{"viewsCount":0,"viewsInfo":[]}""")
    }

    @Test
    fun defaultDataTrackingConfigGivesFreshSets() {
        // Each call must build new sets. flushEvents equals the default contents but is a
        // different object, and a change to one config's set leaves the other's untouched.
        val first = getDefaultRemoteDataTrackingConfig()
        val second = getDefaultRemoteDataTrackingConfig()
        assertEquals(DEFAULT_FLUSH_EVENTS, first.flushEvents)
        assertNotSame(DEFAULT_FLUSH_EVENTS, first.flushEvents)
        assertNotSame(first.blockedEvents, second.blockedEvents)
        (first.flushEvents as MutableSet<String>).add("X")
        assertEquals(DEFAULT_FLUSH_EVENTS, second.flushEvents)
    }
}
