// Stand-in for the MoEngage core SDK's JSON helpers (the SDK is not served).
package com.moengage.core.internal.serializers

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive

fun Int.toJsonElement(): JsonElement = JsonPrimitive(this)
