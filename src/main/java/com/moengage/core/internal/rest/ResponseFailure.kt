package com.moengage.core.internal.rest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This class represents the failure response received in response to
 * [RestClient.execute] of [RestRequest].
 *
 * @property errorCode Error code
 * @property errorMessage Error message
 * @property authenticationData Authentication data for retry the call if applicable. Null otherwise.
 *
 */
@Serializable
@SerialName("failure")
class ResponseFailure(
    val errorCode: Int,
    val errorMessage: String,
    override val responseHeaders: Map<String, List<String>>,
    val authenticationData: NetworkAuthenticationData? = null
) : NetworkResponse() {

    /**
     * Failures built this way have no headers and no authenticationData, so
     * AuthorizationFailureInterceptor never starts re-authentication for them.
     */
    constructor(errorCode: Int, errorMessage: String) : this(
        errorCode,
        errorMessage,
        mapOf()
    )
}
