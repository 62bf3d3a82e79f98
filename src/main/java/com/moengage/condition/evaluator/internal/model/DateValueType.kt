package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * How a date filter value is read ("value_type"): an ISO-8601 date-time, or a signed number of
 * days from now (for example -7 is a week ago).
 */
@Serializable
internal enum class DateValueType {
    @SerialName("absolute") ABSOLUTE,
    @SerialName("relative") RELATIVE
}
