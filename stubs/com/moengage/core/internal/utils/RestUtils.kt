// Stand-in for the MoEngage core SDK's REST/JSON utilities (the SDK is not served).
package com.moengage.core.internal.utils

import android.content.Context
import android.net.Uri
import com.moengage.core.exceptions.InvalidEncryptionKeyException
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.network.BaseRequest
import com.moengage.core.internal.rest.RequestBuilder
import com.moengage.core.internal.rest.RequestType
import com.moengage.core.internal.rest.interceptor.InterceptorRequestHandler
import kotlinx.serialization.json.Json
import org.json.JSONException

private val defaultJson = Json { ignoreUnknownKeys = true }

fun getDefaultJsonSerializer(): Json = defaultJson

fun currentMillis(): Long = System.currentTimeMillis()

/** The data server's base URL, from the instance's InitConfig. */
fun getBaseUriBuilder(sdkInstance: SdkInstance): Uri.Builder =
    Uri.parse(sdkInstance.initConfig.baseUrl).buildUpon()

/** Payload encryption is not part of this stand-in, so no key is set. */
@Throws(InvalidEncryptionKeyException::class, JSONException::class)
fun getBaseRequest(context: Context, sdkInstance: SdkInstance): BaseRequest = BaseRequest(null)

fun getBaseRequestBuilder(
    uri: Uri,
    requestType: RequestType,
    sdkInstance: SdkInstance,
    networkDataEncryptionKey: String?,
    interceptorRequestHandlers: Map<String, InterceptorRequestHandler>,
    shouldAuthenticateRequest: Boolean
): RequestBuilder = RequestBuilder(uri, requestType, networkDataEncryptionKey, interceptorRequestHandlers)
    .addHeader("MOE-APPKEY", sdkInstance.initConfig.appId)
