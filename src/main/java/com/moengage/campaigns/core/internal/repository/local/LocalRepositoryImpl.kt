/*
 * Stores universal link clicks in the ULINK_DATA_POINTS table through the DataAccessor's
 * DbAdapter, and passes user, device and SDK status lookups on to CoreInternalHelper. Each table
 * method logs, converts entities with a new MarshallingHelper and makes one adapter call. On any
 * Throwable it logs the error and returns a sentinel instead of throwing: -1 for insert, delete
 * and update, or an empty list for reads. Callers can tell failure from success only by these
 * values; for example, a delete that returns -1 failed, while one that returns 0 matched no rows.
 */
package com.moengage.campaigns.core.internal.repository.local

import android.content.Context
import android.database.Cursor
import com.moengage.campaigns.core.internal.repository.entity.ulink.UniversalLinkClickMetaEntity
import com.moengage.core.LogLevel
import com.moengage.core.exceptions.InvalidEncryptionKeyException
import com.moengage.core.internal.CoreInternalHelper
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.SdkStatus
import com.moengage.core.internal.model.database.DataAccessor
import com.moengage.core.internal.model.database.QueryParams
import com.moengage.core.internal.model.database.WhereClause
import com.moengage.core.internal.model.network.BaseRequest
import com.moengage.core.internal.storage.database.contract.UNIVERSAL_LINK_DATA_POINTS_PROJECTION
import org.json.JSONException

internal class LocalRepositoryImpl(
    val context: Context,
    private val dataAccessor: DataAccessor,
    private val sdkInstance: SdkInstance
) : LocalRepository {

    private val tag = "CAMPAIGNS_CORE_1.3.0_LocalRepositoryImpl"

    /**
     * Returns the adapter's insert result, or -1L when marshalling or the insert throws.
     */
    override fun addUniversalLinkClick(clickMeta: UniversalLinkClickMetaEntity): Long {
        try {
            sdkInstance.logger.log {
                "$tag addUniversalLinkClick(): $clickMeta"
            }
            return dataAccessor.dbAdapter.insert(
                "ULINK_DATA_POINTS",
                MarshallingHelper().universalClickMetaEntityToContentValues(clickMeta)
            )
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) {
                "$tag addUniversalLinkClick(): "
            }
        }
        return -1L
    }

    /**
     * deleteUniversalLinkClicks catches its own errors, so its -1 result is dropped here and
     * clearData reports nothing back to the caller.
     */
    override fun clearData() {
        try {
            sdkInstance.logger.log {
                "$tag clearData(): "
            }
            deleteUniversalLinkClicks()
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) {
                "$tag clearData(): "
            }
        }
    }

    /**
     * Deletes the row whose _id equals id, passed as a bound string argument; returns the
     * adapter's count, or -1 when the call throws.
     */
    override fun deleteUniversalLinkClick(id: Int): Int {
        try {
            sdkInstance.logger.log {
                "$tag deleteUniversalLinkClick(): "
            }
            return dataAccessor.dbAdapter.delete(
                "ULINK_DATA_POINTS",
                WhereClause(
                    "_id = ?",
                    arrayOf(id.toString())
                )
            )
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) {
                "$tag deleteUniversalLinkClick(): "
            }
        }
        return -1
    }

    /**
     * Empties the whole table with deleteAll; -1 means an error was thrown.
     */
    override fun deleteUniversalLinkClicks(): Int {
        try {
            sdkInstance.logger.log {
                "$tag deleteUniversalLinkClicks(): "
            }
            return dataAccessor.dbAdapter.deleteAll("ULINK_DATA_POINTS")
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) {
                "$tag deleteUniversalLinkClicks(): "
            }
        }
        return -1
    }

    /**
     * Unlike the table methods, these lookups catch nothing, so the declared encryption key and
     * JSON exceptions reach the caller.
     */
    @Throws(InvalidEncryptionKeyException::class, JSONException::class)
    override fun getBaseRequest(): BaseRequest {
        return com.moengage.core.internal.utils.getBaseRequest(context, sdkInstance)
    }

    override fun getCurrentUserId(): String {
        return CoreInternalHelper.getCurrentUserId(context, sdkInstance)
    }

    override fun getDeviceUniqueId(): String {
        return CoreInternalHelper.getDeviceUniqueId(context, sdkInstance)
    }

    override fun getSdkStatus(): SdkStatus {
        return CoreInternalHelper.getSdkStatus(context, sdkInstance)
    }

    /**
     * Reads at most batchSize rows with the oldest event_timestamp first, so each batch holds the
     * earliest stored clicks.
     */
    override fun getUniversalLinkClickEntities(batchSize: Int): List<UniversalLinkClickMetaEntity> {
        var cursor: Cursor? = null
        try {
            sdkInstance.logger.log {
                "$tag getUniversalLinkClick(): "
            }
            cursor = dataAccessor.dbAdapter.query(
                "ULINK_DATA_POINTS",
                QueryParams(
                    projection = UNIVERSAL_LINK_DATA_POINTS_PROJECTION,
                    whereClause = null,
                    orderBy = "event_timestamp ASC",
                    limit = batchSize
                )
            )
            // A null or zero-count cursor returns an empty list at once; the finally block still
            // closes a non-null cursor.
            if (cursor == null || cursor.count == 0) {
                sdkInstance.logger.log {
                    "$tag getUniversalLinkClick(): cursor is null or empty"
                }
                return emptyList()
            }
            val marshallingHelper = MarshallingHelper()
            val dataPointEntities: MutableList<UniversalLinkClickMetaEntity> = mutableListOf()
            // A new cursor sits before the first row, so moveToNext moves onto row one, and the
            // loop adds every returned row in order.
            while (cursor.moveToNext()) {
                val dataPointEntity = marshallingHelper.cursorToUniversalClickMetaEntity(cursor)
                dataPointEntities.add(dataPointEntity)
            }
            return dataPointEntities
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) {
                "$tag getUniversalLinkClick(): "
            }
        } finally {
            cursor?.close()
        }
        // Reached only after a caught error; any rows already read are discarded.
        return emptyList()
    }

    override fun isDataTrackingDisabled(): Boolean {
        return CoreInternalHelper.isDataTrackingDisabled(
            context,
            sdkInstance.instanceMeta.instanceId
        )
    }

    override fun isStorageAndAPICallEnabled(): Boolean {
        return CoreInternalHelper.isStorageAndAPICallEnabled(context, sdkInstance)
    }

    /**
     * Overwrites the row matching clickMeta.id with all of the entity's marshalled values; returns
     * the adapter's result, or -1 when the call throws.
     */
    override fun updateUniversalLinkClick(clickMeta: UniversalLinkClickMetaEntity): Int {
        try {
            sdkInstance.logger.log {
                "$tag updateUniversalLinkClick(): "
            }
            return dataAccessor.dbAdapter.update(
                "ULINK_DATA_POINTS",
                MarshallingHelper().universalClickMetaEntityToContentValues(
                    clickMeta
                ),
                WhereClause(
                    "_id = ?",
                    arrayOf(clickMeta.id.toString())
                )
            )
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) {
                "$tag updateUniversalLinkClick(): "
            }
        }
        return -1
    }
}
