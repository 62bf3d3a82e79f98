/*
 * Maps each "data_type" spelling in the JSON to one constant. The array kinds go with
 * ArrayFilterType and DATE with DateValueType.
 */
package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data type of a filter's attribute ("data_type").
 */
@Serializable
internal enum class SupportedDataType {
    @SerialName("string") STRING,
    @SerialName("bool") BOOL,
    @SerialName("double") DOUBLE,
    @SerialName("array_string") ARRAY_STRING,
    @SerialName("array_double") ARRAY_DOUBLE,
    @SerialName("date") DATE
}
