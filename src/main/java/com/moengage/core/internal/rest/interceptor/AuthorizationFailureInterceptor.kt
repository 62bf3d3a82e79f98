/*
 * Checks the response already attached to the request in the chain and updates the authentication
 * handler's state before passing the same request on. A success resets the handler's failure
 * count, while a 401 or 403 failure carrying the auth error header hands its authentication data
 * to the handler's failure callback.
 */
package com.moengage.core.internal.rest.interceptor

import com.moengage.core.internal.authorization.AuthenticationHandler
import com.moengage.core.internal.rest.InterceptorResponse
import com.moengage.core.internal.rest.ResponseFailure
import com.moengage.core.internal.rest.ResponseSuccess
import java.security.InvalidKeyException

class AuthorizationFailureInterceptor(
    private val authenticationHandler: AuthenticationHandler
) : Interceptor {
    private val tag = "Core_RestClient_AuthorizationFailureInterceptor"

    @Throws(InvalidKeyException::class)
    override fun intercept(chain: Chain): InterceptorResponse {
        chain.debugLog(tag, "intercept(): Will Retry to authorize request if required ")
        val networkResponse = chain.interceptorRequest().getResponse()

        when (networkResponse) {
            is ResponseSuccess -> {
                // reset failure count
                authenticationHandler.resetFailureCount()
            }
            is ResponseFailure -> {
                // check if unauthorised to retry for refreshed token
                val unauthorisedStatusCodes = arrayOf(401, 403)
                // Both checks must hold: a 403 without the "MOENGAGE-AUTH-ERROR-CODE" header, or a
                // 500 with it, triggers nothing.
                if (networkResponse.errorCode in unauthorisedStatusCodes &&
                    networkResponse.responseHeaders.containsKey("MOENGAGE-AUTH-ERROR-CODE")
                ) {
                    chain.debugLog(
                        tag,
                        "intercept(): API Unauthorised response, try to authorize device"
                    )
                    // When the failure has no authentication data, nothing is reported even for an
                    // unauthorised response.
                    networkResponse.authenticationData?.let {
                        authenticationHandler.onAuthenticationFailure(authenticationData = it)
                    }
                }
            }
            else -> {
                chain.debugLog(tag, "intercept(): API Unknown response")
            }
        }

        // Every branch reaches this line and forwards the unchanged request.
        return chain.proceed(chain.interceptorRequest())
    }
}
