/*
 * Writes untyped values through a kotlinx encoder by checking each value's runtime type and
 * calling the matching encode method. Lists and maps are passed back to the encoder with a new
 * instance of this serializer for their elements, so nesting of any depth is written recursively;
 * reading always yields null.
 */
package com.moengage.condition.evaluator.internal.serializer

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@OptIn(ExperimentalSerializationApi::class)
internal class AnySerializer : KSerializer<Any?> {

    override val descriptor: SerialDescriptor
        get() = buildClassSerialDescriptor("AnySerializer")

    override fun deserialize(decoder: Decoder): Any? {
        // We don't need to implement deserialize() method.
        return null
    }

    override fun serialize(encoder: Encoder, value: Any?) {
        // Only these exact types match, so a Float, Short or null value falls to the last branch
        // and is written as null.
        when (value) {
            is String -> encoder.encodeString(value)
            is Int -> encoder.encodeInt(value)
            is Long -> encoder.encodeLong(value)
            is Double -> encoder.encodeDouble(value)
            is Boolean -> encoder.encodeBoolean(value)
            is List<*> -> {
                encoder.encodeSerializableValue(
                    ListSerializer(AnySerializer()),
                    value
                )
            }
            is Map<*, *> -> {
                // Every key must be a String, or the cast throws ClassCastException while the map
                // is copied.
                encoder.encodeSerializableValue(
                    MapSerializer(String.serializer(), AnySerializer()),
                    value.mapKeys { it.key as String }
                )
            }
            else -> encoder.encodeNull()
        }
    }
}
