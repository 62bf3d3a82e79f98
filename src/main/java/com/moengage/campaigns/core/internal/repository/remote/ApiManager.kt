/*
 * Sends one universal link click tracking request to the server and returns the server's result.
 * The URL is the SDK base URI plus the encoded click-track path. The base request builder receives
 * the request's encryption key and the interceptor handlers. The payload is serialized into a JSON
 * object body, and the request's own headers are added before RestClient runs the request. Any
 * exception along the way is logged and returned as a failure response rather than thrown.
 */
package com.moengage.campaigns.core.internal.repository.remote

import com.moengage.campaigns.core.internal.model.ulink.UniversalClickTrackPayload
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickTrackRequestData
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.rest.NetworkResponse
import com.moengage.core.internal.rest.RequestType
import com.moengage.core.internal.rest.ResponseFailure
import com.moengage.core.internal.rest.RestClient
import com.moengage.core.internal.rest.interceptor.InterceptorRequestHandler
import com.moengage.core.internal.utils.getBaseRequestBuilder
import com.moengage.core.internal.utils.getBaseUriBuilder
import com.moengage.core.internal.utils.getDefaultJsonSerializer
import kotlinx.serialization.json.JsonObject

internal class ApiManager(
    private val sdkInstance: SdkInstance,
    private val interceptorRequestHandlers: Map<String, InterceptorRequestHandler>
) {

    private val tag = "CAMPAIGNS_CORE_1.3.0_ApiManager"

    fun syncUniversalLinkClicks(request: UniversalLinkClickTrackRequestData): NetworkResponse {
        return try {
            sdkInstance.logger.log { "$tag syncUniversalLinkClicks(): " }
            val url =
                getBaseUriBuilder(sdkInstance).appendEncodedPath("v1/sdk/track/click")
                    .build()
            // The encoded payload is cast to JsonObject. If it encodes to another JSON shape, the
            // cast throws, and the catch below turns that into a failure.
            val networkRequestBuilder = getBaseRequestBuilder(
                url,
                RequestType.POST,
                sdkInstance,
                request.networkDataEncryptionKey,
                interceptorRequestHandlers,
                false
            ).addBody(
                getDefaultJsonSerializer().encodeToJsonElement(
                    UniversalClickTrackPayload.serializer(), request.payload
                ) as JsonObject
            )
                .addHeaders(request.headers)
            RestClient(networkRequestBuilder.build(), sdkInstance).executeRequest()
        } catch (e: Throwable) {
            sdkInstance.logger.log(Logger.ERROR, e) { "$tag syncUniversalLinkClicks(): " }
            // Callers therefore always get a NetworkResponse, with code -100 and an empty body for
            // any thrown error.
            ResponseFailure(-100, "")
        }
    }
}
