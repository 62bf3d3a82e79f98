/*
 * Compares one tracked number with filter values using plain Double operators.
 */
package com.moengage.condition.evaluator.internal.model.datatype

/**
 * A tracked number.
 */
internal class DoubleDataType(val value: Double) {

    /**
     * Uses IEEE equality on Double: NaN never equals anything, and 0.0 equals -0.0.
     */
    fun isEqual(other: Double): Boolean = value == other

    fun isGreaterThan(other: Double): Boolean = value > other

    fun isLessThan(other: Double): Boolean = value < other

    /**
     * Both bounds are included.
     */
    fun isInBetween(start: Double, end: Double): Boolean = value in start..end
}
