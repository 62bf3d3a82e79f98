/*
 * Receives log messages, with the text built lazily on demand.
 */
package com.moengage.condition.evaluator

interface Logger {
    fun log(logLevel: LogLevel = LogLevel.VERBOSE, throwable: Throwable? = null, message: () -> String)
}
