/*
 * Runs RestClient requests against a local DataServer, whose failureCode and failureHeaders choose
 * the response, and checks what the instance's authentication handler records. A 401 or 403
 * carrying MOENGAGE-AUTH-ERROR-CODE raises failureCount and stores the error code, and a success
 * resets the count. Other codes, or failures without the header, leave the count as it was. One
 * case calls AuthorizationFailureInterceptor directly through a one-element Chain.
 */
package com.moengage.core.internal.rest

import com.moengage.core.internal.model.InitConfig
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.rest.interceptor.AuthorizationFailureInterceptor
import com.moengage.core.internal.rest.interceptor.Chain
import com.moengage.core.internal.utils.getBaseRequestBuilder
import com.moengage.core.internal.utils.getBaseUriBuilder
import com.moengage.dataserver.DataServer
import kotlinx.serialization.json.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthorizationFailureInterceptorTest {
    private val server = DataServer()
    private val sdk = SdkInstance(InstanceMeta("auth", true), InitConfig("APP_ID", server.baseUrl))
    private val auth = sdk.authenticationHandler
    private val authHeader = mapOf("MOENGAGE-AUTH-ERROR-CODE" to "401-expired")

    /**
     * The server is closed after each test, since every test class instance starts its own.
     */
    @After
    fun tearDown() = server.close()

    private fun request() = getBaseRequestBuilder(
        getBaseUriBuilder(sdk).appendEncodedPath("v1/sdk/track/click").build(),
        RequestType.POST, sdk, null, emptyMap(), false
    ).addBody(JsonObject(emptyMap())).build()

    private fun call(code: Int, headers: Map<String, String> = authHeader): NetworkResponse {
        // A failureCode of 0 gives a success, as restCallHandsAuthDataOnFor401AndResetsOnSuccess
        // relies on.
        server.failureCode = code
        server.failureHeaders = headers
        return RestClient(request(), sdk).executeRequest()
    }

    @Test
    fun restCallHandsAuthDataOnFor401AndResetsOnSuccess() {
        call(401)
        assertEquals(1, auth.failureCount)
        assertEquals("401-expired", auth.lastAuthenticationData!!.authErrorCode)
        assert(call(0) is ResponseSuccess)
        assertEquals(0, auth.failureCount)
    }

    @Test
    fun onlyAuthFailuresWithTheHeaderAndDataCount() {
        call(403)
        assertEquals(1, auth.failureCount)
        // A 401 without the header and a 500 with it are both ignored, so the count stays at 1
        // from the 403.
        call(401, emptyMap())
        call(500)
        assertEquals(1, auth.failureCount)

        // A failure without authentication data is passed on unchanged and not counted.
        val failure = ResponseFailure(401, "", mapOf("MOENGAGE-AUTH-ERROR-CODE" to listOf("x")))
        val interceptor = AuthorizationFailureInterceptor(auth)
        val response = interceptor.intercept(
            Chain(listOf(interceptor), 0, InterceptorRequest(request(), failure), sdk)
        ).networkResponse
        // This failure holds only a header map and no authentication data, so the interceptor
        // returns the very same object and counts nothing.
        assertSame(failure, response)
        assertEquals(1, auth.failureCount)
        assertNull((call(500, emptyMap()) as ResponseFailure).authenticationData)
    }
}
