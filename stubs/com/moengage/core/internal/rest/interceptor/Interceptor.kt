// Stand-in for the MoEngage core SDK's REST interceptor chain (the SDK is not served).
package com.moengage.core.internal.rest.interceptor

import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.rest.InterceptorRequest
import com.moengage.core.internal.rest.InterceptorResponse

interface Interceptor {
    fun intercept(chain: Chain): InterceptorResponse
}

/** Per-request handlers the SDK hands to its interceptors (none in this stand-in). */
interface InterceptorRequestHandler

/**
 * The position of interceptor [index] in [interceptors]; [proceed] runs the next one, and after
 * the last gives back the response the request carries.
 */
class Chain(
    private val interceptors: List<Interceptor>,
    private val index: Int,
    private val request: InterceptorRequest,
    private val sdkInstance: SdkInstance
) {
    fun interceptorRequest(): InterceptorRequest = request

    fun debugLog(tag: String, message: String) {
        sdkInstance.logger.log(Logger.DEBUG) { "$tag $message" }
    }

    fun proceed(request: InterceptorRequest): InterceptorResponse =
        if (index + 1 < interceptors.size) {
            interceptors[index + 1].intercept(Chain(interceptors, index + 1, request, sdkInstance))
        } else {
            InterceptorResponse(request.getResponse())
        }
}
