// Stand-in for the MoEngage core SDK's structured log entry (the SDK is not served).
package com.moengage.core.internal.model.logging

/** One key/value pair appended to a log line. */
data class LogData(val key: String, val value: String)
