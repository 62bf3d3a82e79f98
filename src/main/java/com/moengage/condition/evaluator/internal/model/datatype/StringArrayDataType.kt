/*
 * Applies a string check across a tracked array of strings. Each public method wraps one
 * StringDataType check in matches, which picks all or any from the ArrayFilterType.
 */
package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.model.ArrayFilterType

/**
 * A tracked array of strings: ANY_OF needs one element to match, ALL_OF every element.
 */
internal class StringArrayDataType(val value: List<StringDataType>) {

    /**
     * On an empty list, ALL_OF gives true and ANY_OF gives false. Anything but ALL_OF is treated
     * as ANY_OF.
     */
    private fun matches(arrayFilterType: ArrayFilterType, predicate: (StringDataType) -> Boolean) =
        if (arrayFilterType == ArrayFilterType.ALL_OF) value.all(predicate) else value.any(predicate)

    fun isEqual(other: String, arrayFilterType: ArrayFilterType) = matches(arrayFilterType) { it.isEqual(other) }

    fun contains(other: String, arrayFilterType: ArrayFilterType) = matches(arrayFilterType) { it.contains(other) }

    fun startsWith(other: String, arrayFilterType: ArrayFilterType) = matches(arrayFilterType) { it.startsWith(other) }

    fun endsWith(other: String, arrayFilterType: ArrayFilterType) = matches(arrayFilterType) { it.endsWith(other) }

    /**
     * Exact membership on the raw element value, so others must already carry the same case
     * handling as the elements.
     */
    fun isIn(others: List<String>, arrayFilterType: ArrayFilterType) = matches(arrayFilterType) { it.value in others }
}
