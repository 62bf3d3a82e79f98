/*
 * Looks up every column by name with getColumnIndexOrThrow on each call, so a cursor whose
 * projection lacks one of these columns throws IllegalArgumentException rather than reading a
 * wrong column.
 */
package com.moengage.campaigns.core.internal.repository.local

import android.content.ContentValues
import android.database.Cursor
import com.moengage.campaigns.core.internal.repository.entity.ulink.UniversalLinkClickMetaEntity
import com.moengage.core.internal.storage.database.contract.COLUMN_NAME_CAMPAIGN_INFO
import com.moengage.core.internal.storage.database.contract.COLUMN_NAME_DEBUG_META
import com.moengage.core.internal.storage.database.contract.COLUMN_NAME_EVENT_TIMESTAMP
import com.moengage.core.internal.storage.database.contract.COLUMN_NAME_ID
import com.moengage.core.internal.storage.database.contract.COLUMN_NAME_META

/**
 * Converts ULINK_DATA_POINTS rows to entities and back. The _id column is never written, so
 * SQLite assigns it on insert.
 */
internal class MarshallingHelper {

    fun cursorToUniversalClickMetaEntity(cursor: Cursor): UniversalLinkClickMetaEntity =
        UniversalLinkClickMetaEntity(
            id = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_NAME_ID)),
            campaignInfo = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_CAMPAIGN_INFO)),
            clickTimestamp = cursor.getLong(cursor.getColumnIndexOrThrow(COLUMN_NAME_EVENT_TIMESTAMP)),
            debugMeta = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_DEBUG_META)) ?: "",
            meta = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME_META))
        )

    fun universalClickMetaEntityToContentValues(entity: UniversalLinkClickMetaEntity): ContentValues =
        ContentValues().apply {
            put(COLUMN_NAME_CAMPAIGN_INFO, entity.campaignInfo)
            put(COLUMN_NAME_EVENT_TIMESTAMP, entity.clickTimestamp)
            // In a round trip, a row whose debug_meta was NULL is read as "" and written back as
            // "", not as NULL.
            put(COLUMN_NAME_DEBUG_META, entity.debugMeta)
            put(COLUMN_NAME_META, entity.meta)
        }
}
