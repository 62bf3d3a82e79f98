package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Whether any or all elements of a tracked array must satisfy the filter ("array_filter_type").
 */
@Serializable
internal enum class ArrayFilterType {
    @SerialName("any_of") ANY_OF,
    @SerialName("all_of") ALL_OF
}
