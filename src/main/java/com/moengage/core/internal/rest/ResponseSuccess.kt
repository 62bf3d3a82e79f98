package com.moengage.core.internal.rest

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This class represents the success response received in response to
 * [RestClient.execute] of [RestRequest].
 * Other than the body obtained from HTTP response following additional details are provided as
 * well.
 *
 * @property data Success data (body obtained from HTTP response)
 *
 */
@Serializable
@SerialName("success")
class ResponseSuccess(
    val data: String,
    override val responseHeaders: Map<String, List<String>>
) : NetworkResponse() {

    /**
     * Headers default to an empty map rather than null, so callers can read them without a null
     * check.
     */
    constructor(data: String) : this(data, mapOf())
}
