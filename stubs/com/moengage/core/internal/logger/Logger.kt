// Stand-in for the MoEngage core SDK's instance logger (the SDK is not served).
package com.moengage.core.internal.logger

import android.util.Log
import com.moengage.core.LogLevel
import com.moengage.core.internal.model.logging.LogData

/** Writes to android.util.Log under [tag]; priority 1 (error) .. 5 (verbose). */
class Logger(private val tag: String = "MoEngage") {

    fun log(
        priority: Int = VERBOSE,
        throwable: Throwable? = null,
        logData: (() -> List<LogData>)? = null,
        message: () -> String
    ) {
        val extra = logData?.invoke()?.joinToString(prefix = " ") { "${it.key}=${it.value}" } ?: ""
        val androidPriority = when (priority) {
            ERROR -> Log.ERROR
            WARN -> Log.WARN
            INFO -> Log.INFO
            DEBUG -> Log.DEBUG
            else -> Log.VERBOSE
        }
        // Every priority is printed here, while the SDK's logger prints only messages within the
        // log level set in its configuration.
        Log.println(
            androidPriority,
            tag,
            message() + extra + (throwable?.let { "\n" + Log.getStackTraceString(it) } ?: "")
        )
    }

    fun log(
        logLevel: LogLevel,
        throwable: Throwable? = null,
        logData: (() -> List<LogData>)? = null,
        message: () -> String
    ) = log(logLevel.priority, throwable, logData, message)

    companion object {
        const val ERROR = 1
        const val WARN = 2
        const val INFO = 3
        const val DEBUG = 4
        const val VERBOSE = 5
    }
}
