// Stand-in for the MoEngage core SDK's authentication handler (the SDK is not served).
package com.moengage.core.internal.authorization

import com.moengage.core.internal.rest.NetworkAuthenticationData

/** Counts consecutive authorization failures and keeps the last failure's data. */
class AuthenticationHandler {
    @Volatile
    var failureCount = 0
        private set

    @Volatile
    var lastAuthenticationData: NetworkAuthenticationData? = null
        private set

    fun resetFailureCount() {
        failureCount = 0
    }

    @Synchronized
    fun onAuthenticationFailure(authenticationData: NetworkAuthenticationData) {
        failureCount++
        lastAuthenticationData = authenticationData
    }
}
