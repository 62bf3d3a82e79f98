/*
 * In-memory record of one universal link click; id defaults to -1 when none is given.
 */
package com.moengage.campaigns.core.internal.model.ulink

internal data class UniversalLinkClickMeta(
    val id: Int = -1,
    val campaignInfo: String,
    val clickTimestamp: Long,
    val debugMeta: UniversalLinkClickDebugMetaData?,
    val metaData: UniversalLinkClickMetaData
)
