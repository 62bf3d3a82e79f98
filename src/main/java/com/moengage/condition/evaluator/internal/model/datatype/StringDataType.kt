package com.moengage.condition.evaluator.internal.model.datatype

/**
 * A tracked string, already passed through getCaseSensitiveValue like the filter value it meets.
 */
internal class StringDataType(val value: String) {

    fun isEqual(other: String): Boolean = value == other

    fun contains(other: String): Boolean = value.contains(other)

    fun startsWith(other: String): Boolean = value.startsWith(other)

    fun endsWith(other: String): Boolean = value.endsWith(other)
}
