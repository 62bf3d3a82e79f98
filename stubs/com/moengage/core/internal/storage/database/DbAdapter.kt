// Stand-in for the MoEngage core SDK's database adapter (the SDK is not served).
package com.moengage.core.internal.storage.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.moengage.core.internal.model.database.QueryParams
import com.moengage.core.internal.model.database.WhereClause
import com.moengage.core.internal.storage.database.contract.DDL_UNIVERSAL_LINK_DATA_POINTS

/** SQLite database [databaseName] of an SDK instance, with the campaigns-core tables. */
class DbAdapter(context: Context, databaseName: String) {

    /**
     * This database has version 1, an empty onUpgrade and only the universal-link table, whereas
     * the SDK's own database creates many more tables and migrates them in onUpgrade.
     */
    private val helper = object : SQLiteOpenHelper(context, databaseName, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL(DDL_UNIVERSAL_LINK_DATA_POINTS)
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    fun query(tableName: String, queryParams: QueryParams): Cursor? =
        helper.readableDatabase.query(
            tableName,
            queryParams.projection,
            queryParams.whereClause?.selection,
            queryParams.whereClause?.selectionArgs,
            null,
            null,
            queryParams.orderBy,
            if (queryParams.limit != -1) queryParams.limit.toString() else null
        )

    fun insert(tableName: String, contentValues: ContentValues): Long =
        helper.writableDatabase.insert(tableName, null, contentValues)

    fun update(tableName: String, contentValues: ContentValues, whereClause: WhereClause?): Int =
        helper.writableDatabase.update(
            tableName, contentValues, whereClause?.selection, whereClause?.selectionArgs
        )

    fun delete(tableName: String, whereClause: WhereClause?): Int =
        helper.writableDatabase.delete(tableName, whereClause?.selection, whereClause?.selectionArgs)

    /** Deletes every row of [tableName]; returns how many. */
    fun deleteAll(tableName: String): Int = helper.writableDatabase.delete(tableName, "1", null)

    fun close() = helper.close()
}
