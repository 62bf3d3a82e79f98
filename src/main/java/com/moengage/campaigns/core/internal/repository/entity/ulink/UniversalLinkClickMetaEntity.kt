/*
 * One stored universal link click row; id defaults to -1 when unset.
 */
package com.moengage.campaigns.core.internal.repository.entity.ulink

internal data class UniversalLinkClickMetaEntity(
    val id: Int = -1,
    val campaignInfo: String,
    val clickTimestamp: Long,
    val debugMeta: String,
    val meta: String
)
