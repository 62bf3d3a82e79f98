package com.moengage.condition.evaluator.internal.model

/**
 * Logical operator joining the filters of a condition ("filter_operator").
 */
internal enum class SupportedFilterOperator(val value: String) {
    AND("and"),
    OR("or")
}
