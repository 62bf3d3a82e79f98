// Stand-in for the MoEngage core SDK's user session (the SDK is not served).
package com.moengage.core.internal.model.analytics

/** [source] holds the traffic source (utm) parameters, if the session has any. */
class UserSession(val sessionId: String, val startTime: String, val source: Map<String, String>?) {
    override fun toString(): String =
        "UserSession(sessionId=$sessionId, startTime=$startTime, source=$source)"
}
