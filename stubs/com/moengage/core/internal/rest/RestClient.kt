// Stand-in for the MoEngage core SDK's RestClient (the SDK is not served).
package com.moengage.core.internal.rest

import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.rest.interceptor.AuthorizationFailureInterceptor
import com.moengage.core.internal.rest.interceptor.Chain
import com.moengage.core.internal.rest.interceptor.Interceptor
import java.net.HttpURLConnection
import java.net.URL

/**
 * Runs [request] through the interceptor chain: the HTTP call first, then
 * AuthorizationFailureInterceptor looking at its response.
 */
class RestClient(private val request: Request, private val sdkInstance: SdkInstance) {

    fun executeRequest(): NetworkResponse {
        val interceptors = listOf(
            CallServerInterceptor(),
            AuthorizationFailureInterceptor(sdkInstance.authenticationHandler)
        )
        return interceptors[0].intercept(Chain(interceptors, 0, InterceptorRequest(request), sdkInstance))
            .networkResponse ?: ResponseFailure(-100, "")
    }

    /** Calls the server over HttpURLConnection and passes the request on with its response. */
    private class CallServerInterceptor : Interceptor {
        override fun intercept(chain: Chain): InterceptorResponse {
            val request = chain.interceptorRequest().request
            val connection = URL(request.uri.toString()).openConnection() as HttpURLConnection
            val response = try {
                connection.requestMethod = request.requestType.name
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                request.headers.forEach { (key, value) -> connection.setRequestProperty(key, value) }
                // The body is sent as plain JSON and the request's networkDataEncryptionKey is
                // never used here, whereas the SDK's request chain encrypts the payload when that
                // key is set.
                request.requestBody?.let { body ->
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    connection.outputStream.use { it.write(body.toString().toByteArray()) }
                }
                val code = connection.responseCode
                // HTTP header names are case-insensitive.
                val headers = connection.headerFields.filterKeys { it != null }
                    .toSortedMap(String.CASE_INSENSITIVE_ORDER)
                if (code in 200..299) {
                    ResponseSuccess(connection.inputStream.bufferedReader().use { it.readText() }, headers)
                } else {
                    val authErrorCode = headers["MOENGAGE-AUTH-ERROR-CODE"]?.firstOrNull()
                    ResponseFailure(
                        code,
                        connection.errorStream?.bufferedReader()?.use { it.readText() } ?: "",
                        headers,
                        if (code == 401 || code == 403) authErrorCode?.let { NetworkAuthenticationData(it) } else null
                    )
                }
            } finally {
                connection.disconnect()
            }
            chain.debugLog("Core_RestClient", "intercept(): ${request.uri} -> $response")
            return chain.proceed(InterceptorRequest(request, response))
        }
    }
}
