/*
 * Pairs instance metadata, serialized under key accountMeta, with an optional free-form data
 * element.
 */
package com.moengage.plugin.base.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class PayloadData(
    @SerialName("accountMeta")
    val instanceMeta: InstanceMeta,
    @SerialName("data")
    val data: JsonElement?
)
