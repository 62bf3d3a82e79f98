/*
 * Declares storage calls with no behaviour of their own. Click rows are added, fetched by batch
 * size, updated, and deleted either by id or all at once, while the other getters expose the
 * instance's ids, base request and status.
 */
package com.moengage.campaigns.core.internal.repository.local

import com.moengage.campaigns.core.internal.repository.entity.ulink.UniversalLinkClickMetaEntity
import com.moengage.core.internal.model.SdkStatus
import com.moengage.core.internal.model.network.BaseRequest

/**
 * Local storage and SDK state that campaigns-core reads: the ULINK_DATA_POINTS rows and the
 * instance's ids and status.
 */
internal interface LocalRepository {

    fun addUniversalLinkClick(clickMeta: UniversalLinkClickMetaEntity): Long

    fun clearData()

    /**
     * The Int id matches the one MarshallingHelper reads from the _id column.
     */
    fun deleteUniversalLinkClick(id: Int): Int

    fun deleteUniversalLinkClicks(): Int

    fun getBaseRequest(): BaseRequest

    fun getCurrentUserId(): String

    fun getDeviceUniqueId(): String

    fun getSdkStatus(): SdkStatus

    fun getUniversalLinkClickEntities(batchSize: Int): List<UniversalLinkClickMetaEntity>

    fun isDataTrackingDisabled(): Boolean

    fun isStorageAndAPICallEnabled(): Boolean

    fun updateUniversalLinkClick(clickMeta: UniversalLinkClickMetaEntity): Int
}
