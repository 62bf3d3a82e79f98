/*
 * Applies a numeric comparison across a tracked array of numbers. Each public method wraps one
 * DoubleDataType check in matches, so ANY_OF versus ALL_OF is decided in one place.
 */
package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.model.ArrayFilterType

/**
 * A tracked array of numbers: ANY_OF needs one element to match, ALL_OF every element.
 */
internal class DoubleArrayDataType(val value: List<DoubleDataType>) {

    /**
     * On an empty list, ALL_OF gives true and ANY_OF gives false, as all and any do over no
     * elements. Any type other than ALL_OF counts as ANY_OF.
     */
    private fun matches(arrayFilterType: ArrayFilterType, predicate: (DoubleDataType) -> Boolean) =
        if (arrayFilterType == ArrayFilterType.ALL_OF) value.all(predicate) else value.any(predicate)

    fun isEqual(other: Double, arrayFilterType: ArrayFilterType) = matches(arrayFilterType) { it.isEqual(other) }

    fun isGreaterThan(other: Double, arrayFilterType: ArrayFilterType) =
        matches(arrayFilterType) { it.isGreaterThan(other) }

    fun isLessThan(other: Double, arrayFilterType: ArrayFilterType) = matches(arrayFilterType) { it.isLessThan(other) }

    fun isInBetween(start: Double, end: Double, arrayFilterType: ArrayFilterType) =
        matches(arrayFilterType) { it.isInBetween(start, end) }
}
