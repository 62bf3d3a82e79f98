// Stand-in for the MoEngage core SDK's network response types (the SDK is not served).
package com.moengage.core.internal.rest

import kotlinx.serialization.Serializable

/** Result of a REST call: [ResponseSuccess] or [ResponseFailure]. */
@Serializable
sealed class NetworkResponse {
    abstract val responseHeaders: Map<String, List<String>>
}

/** What a 401/403 with MOENGAGE-AUTH-ERROR-CODE carried, for re-authentication. */
@Serializable
data class NetworkAuthenticationData(val authErrorCode: String)

/** The response that comes out at the end of the interceptor chain. */
class InterceptorResponse(val networkResponse: NetworkResponse?)

/** A request in the interceptor chain, with the server's response once it has been called. */
class InterceptorRequest(val request: Request, private val networkResponse: NetworkResponse? = null) {
    fun getResponse(): NetworkResponse? = networkResponse
}

enum class RequestType { GET, POST }
