package com.moengage.condition.evaluator.internal.model.datatype

/**
 * A tracked bool value.
 */
internal class BoolDataType(val value: Boolean) {

    fun isEqual(other: Boolean): Boolean = value == other
}
