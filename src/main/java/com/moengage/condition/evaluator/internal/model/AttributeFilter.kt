package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * A single filter of a campaign condition, decoded from one entry of "filters".
 */
@Serializable
internal data class AttributeFilter(
    val name: String,
    val operator: SupportedOperator,
    val value: JsonElement? = null,
    val value1: JsonElement? = null,
    @SerialName("data_type") val dataType: SupportedDataType? = null,
    val negate: Boolean = false,
    @SerialName("case_sensitive") val caseSensitive: Boolean = false,
    @SerialName("array_filter_type") val arrayFilterType: ArrayFilterType? = null,
    @SerialName("value_type") val valueType: DateValueType? = null
)
