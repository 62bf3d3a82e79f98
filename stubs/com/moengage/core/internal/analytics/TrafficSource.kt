// Stand-in for the MoEngage core SDK's traffic source conversion (the SDK is not served).
package com.moengage.core.internal.analytics

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** The traffic source as a JSON object; null when there is none. */
fun trafficSourceToJson(source: Map<String, String>?): JsonObject? =
    if (source.isNullOrEmpty()) null else JsonObject(source.mapValues { JsonPrimitive(it.value) })
