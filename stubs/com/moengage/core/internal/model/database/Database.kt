// Stand-in for the MoEngage core SDK's database query types (the SDK is not served).
package com.moengage.core.internal.model.database

import com.moengage.core.internal.storage.database.DbAdapter

/** [selection] with `?` placeholders, filled from [selectionArgs]. */
class WhereClause(val selection: String, val selectionArgs: Array<String>?)

/** [limit] -1 means no limit. */
class QueryParams(
    val projection: Array<String>,
    val whereClause: WhereClause?,
    val orderBy: String? = null,
    val limit: Int = -1
)

class DataAccessor(val dbAdapter: DbAdapter)
