/*
 * Helpers for decoding a JsonElement with a fixed Json configuration and for optional lowercasing
 * of strings.
 */
package com.moengage.condition.evaluator.internal

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

internal fun <T> decodeJsonElement(serializer: DeserializationStrategy<T>, value: JsonElement): T {
    // A new Json instance is built on each call. Non-lenient parsing is kept, while keys the
    // target type lacks are skipped.
    val json = Json {
        isLenient = false
        ignoreUnknownKeys = true
    }
    return json.decodeFromJsonElement(serializer, value)
}

internal fun getCaseSensitiveValue(value: String, caseSensitive: Boolean): String {
    return if (caseSensitive) {
        value
    } else {
        value.lowercase()
    }
}
