/*
 * Pairs a timestamp string with campaign ids, serialized under short keys; ids default empty.
 */
package com.moengage.inapp.internal.model.stats

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class InAppStatEvent(
    @SerialName("t") val timeStamp: String,
    @SerialName("cids") val campaignIds: List<String> = emptyList()
)
