// Stand-in for the MoEngage core SDK's ULINK_DATA_POINTS table contract (the SDK is not served).
package com.moengage.core.internal.storage.database.contract

const val TABLE_NAME_UNIVERSAL_LINK_DATA_POINTS = "ULINK_DATA_POINTS"
const val COLUMN_NAME_ID = "_id"
const val COLUMN_NAME_CAMPAIGN_INFO = "campaign_info"
const val COLUMN_NAME_EVENT_TIMESTAMP = "event_timestamp"
const val COLUMN_NAME_DEBUG_META = "debug_meta"
const val COLUMN_NAME_META = "meta"

val UNIVERSAL_LINK_DATA_POINTS_PROJECTION = arrayOf(
    COLUMN_NAME_ID,
    COLUMN_NAME_CAMPAIGN_INFO,
    COLUMN_NAME_EVENT_TIMESTAMP,
    COLUMN_NAME_DEBUG_META,
    COLUMN_NAME_META
)

const val DDL_UNIVERSAL_LINK_DATA_POINTS = "CREATE TABLE IF NOT EXISTS ULINK_DATA_POINTS ( " +
    "_id INTEGER PRIMARY KEY AUTOINCREMENT, campaign_info TEXT, event_timestamp INTEGER, " +
    "debug_meta TEXT, meta TEXT )"
