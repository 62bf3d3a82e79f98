// Stand-in for the MoEngage core SDK's REST request and its builder (the SDK is not served).
package com.moengage.core.internal.rest

import android.net.Uri
import com.moengage.core.internal.rest.interceptor.InterceptorRequestHandler
import kotlinx.serialization.json.JsonObject

class Request(
    val uri: Uri,
    val requestType: RequestType,
    val headers: Map<String, String>,
    val requestBody: JsonObject?,
    val networkDataEncryptionKey: String?,
    val interceptorRequestHandlers: Map<String, InterceptorRequestHandler>
)

class RequestBuilder(
    private val uri: Uri,
    private val requestType: RequestType,
    private val networkDataEncryptionKey: String?,
    private val interceptorRequestHandlers: Map<String, InterceptorRequestHandler>
) {
    private val headers = mutableMapOf<String, String>()
    private var body: JsonObject? = null

    fun addHeaders(headers: Map<String, String>) = apply { this.headers.putAll(headers) }

    fun addHeader(key: String, value: String) = apply { headers[key] = value }

    fun addBody(body: JsonObject) = apply { this.body = body }

    fun build() = Request(uri, requestType, headers, body, networkDataEncryptionKey, interceptorRequestHandlers)
}
