/*
 * Copies every universal link click row from the previous database into the current one. migrate()
 * runs migrateUniversalLinkDataPointsTable, which queries ULINK_DATA_POINTS through
 * previousDbAdapter, turns each cursor row into an entity with MarshallingHelper and inserts its
 * content values through currentDbAdapter. Any error is logged and swallowed, so rows inserted
 * before the failure stay and the remaining rows are skipped.
 */
package com.moengage.campaigns.core.internal.repository.local

import android.database.Cursor
import com.moengage.campaigns.core.internal.repository.entity.ulink.UniversalLinkClickMetaEntity
import com.moengage.core.LogLevel
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.database.QueryParams
import com.moengage.core.internal.storage.database.DbAdapter
import com.moengage.core.internal.storage.database.contract.UNIVERSAL_LINK_DATA_POINTS_PROJECTION

internal class DatabaseMigrationHandler(
    private val sdkInstance: SdkInstance,
    private val previousDbAdapter: DbAdapter,
    private val currentDbAdapter: DbAdapter
) {

    private val tag = "CAMPAIGNS_CORE_1.3.0_DatabaseMigrationHelper"

    private val marshallingHelper = MarshallingHelper()

    fun migrate() {
        migrateUniversalLinkDataPointsTable()
    }

    private fun migrateUniversalLinkDataPointsTable() {
        var cursor: Cursor? = null
        try {
            sdkInstance.logger.log {
                "$tag migrateUniversalLinkDataPointsTable(): started"
            }
            cursor = previousDbAdapter.query(
                "ULINK_DATA_POINTS",
                QueryParams(projection = UNIVERSAL_LINK_DATA_POINTS_PROJECTION, whereClause = null)
            )
            // moveToFirst returns false on an empty table, so nothing is inserted; the do-while
            // then handles the first row before moveToNext advances.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    val entity: UniversalLinkClickMetaEntity =
                        marshallingHelper.cursorToUniversalClickMetaEntity(cursor)
                    // Rows are inserted one at a time with no transaction, so a failure partway
                    // leaves a partial copy.
                    currentDbAdapter.insert(
                        "ULINK_DATA_POINTS",
                        marshallingHelper.universalClickMetaEntityToContentValues(entity)
                    )
                } while (cursor.moveToNext())
            }
            sdkInstance.logger.log {
                "$tag migrateUniversalLinkDataPointsTable(): completed"
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) {
                "$tag migrateUniversalLinkDataPointsTable(): "
            }
        } finally {
            // Closing in finally releases the cursor even when a read or insert throws.
            cursor?.close()
        }
    }
}
