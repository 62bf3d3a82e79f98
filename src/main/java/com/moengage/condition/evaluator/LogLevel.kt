package com.moengage.condition.evaluator

/**
 * Level of a line handed to a [Logger].
 */
enum class LogLevel {
    VERBOSE,
    ERROR
}
