// Stand-in for the MoEngage core SDK's LogLevel (the SDK is not served).
package com.moengage.core

/** Log levels with the logger's priority numbers: ERROR = 1 .. VERBOSE = 5. */
enum class LogLevel(val priority: Int) {
    ERROR(1),
    WARN(2),
    INFO(3),
    DEBUG(4),
    VERBOSE(5)
}
