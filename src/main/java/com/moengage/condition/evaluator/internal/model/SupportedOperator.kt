/*
 * Lists every filter operator with its JSON spelling. StringEvaluator handles only EXISTS through
 * IN and returns false for the rest.
 */
package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Operator of a single filter ("operator").
 */
@Serializable
internal enum class SupportedOperator {
    @SerialName("exists") EXISTS,
    @SerialName("equal_to") EQUAL_TO,
    @SerialName("contains") CONTAINS,
    @SerialName("starts_with") STARTS_WITH,
    @SerialName("ends_with") ENDS_WITH,
    /**
     * For strings, the filter value is a JSON array rather than a single primitive.
     */
    @SerialName("in") IN,
    @SerialName("greater_than") GREATER_THAN,
    @SerialName("less_than") LESS_THAN,
    @SerialName("between") BETWEEN,
    @SerialName("today") TODAY,
    @SerialName("before") BEFORE,
    @SerialName("after") AFTER,
    @SerialName("in_the_last") IN_THE_LAST,
    @SerialName("in_the_next") IN_THE_NEXT,
    @SerialName("on") ON
}
