// Stand-in for the MoEngage core SDK's data-tracking helpers.
package com.moengage.core.internal.data

import android.content.Context
import com.moengage.core.internal.CoreInternalHelper
import com.moengage.core.internal.model.Attribute
import com.moengage.core.internal.model.DataTypes
import com.moengage.core.internal.model.SdkInstance

/** SDK attribute names mapped to the names the backend knows them by. */
internal val BACKEND_NAME_MAPPER = mapOf("USER_ATTRIBUTE_UNIQUE_ID" to "uid")

/** False once the instance has opted out of data tracking. */
internal fun isDataTrackingEnabled(context: Context, sdkInstance: SdkInstance): Boolean =
    !CoreInternalHelper.isDataTrackingDisabled(context, sdkInstance.instanceMeta.instanceId)

internal fun Any.getDataType(): DataTypes = when (this) {
    is String -> DataTypes.STRING
    is Number -> DataTypes.NUMBER
    is Boolean -> DataTypes.BOOLEAN
    else -> DataTypes.OTHER
}

internal fun Attribute.isPortfolioLevelAttribute(): Boolean = isPortfolioLevel
