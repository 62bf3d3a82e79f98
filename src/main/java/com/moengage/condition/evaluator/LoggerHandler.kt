/*
 * Sends each log call to every registered Logger in insertion order. setLogger keeps the first
 * logger under a key and ignores later ones until removeLogger frees that key.
 */
package com.moengage.condition.evaluator

object LoggerHandler {

    private var loggerInstance: MutableMap<String, Logger> = LinkedHashMap()

    internal fun log(logLevel: LogLevel = LogLevel.VERBOSE, throwable: Throwable? = null, message: () -> String) {
        loggerInstance.forEach {
            it.value.log(logLevel, throwable, message)
        }
    }

    fun removeLogger(key: String) {
        loggerInstance.remove(key)
    }

    fun setLogger(key: String, logger: Logger) {
        if (loggerInstance[key] == null)
            loggerInstance[key] = logger
    }
}
