/*
 * Result of a device-add call: a success flag plus an optional token state.
 */
package com.moengage.core.internal.model.network.data

import com.moengage.core.internal.model.TokenState

internal data class DeviceAddResponse constructor(
    val isSuccess: Boolean,
    val tokenState: TokenState? = null
)
