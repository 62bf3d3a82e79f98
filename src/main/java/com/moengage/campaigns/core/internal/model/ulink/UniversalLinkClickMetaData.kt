/*
 * Serializable holder for the request id tied to a link click.
 */
package com.moengage.campaigns.core.internal.model.ulink

import kotlinx.serialization.Serializable

@Serializable
internal data class UniversalLinkClickMetaData(
    val requestId: String
)
