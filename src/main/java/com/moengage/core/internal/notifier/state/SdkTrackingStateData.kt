/*
 * Carries an SDK tracking state change to observers, with the caller choosing whether it should be
 * handled asynchronously.
 */
package com.moengage.core.internal.notifier.state

import com.moengage.core.internal.collection.Data
import com.moengage.core.internal.notifier.BaseData

internal class SdkTrackingStateData(
    val state: SdkTrackingState,
    shouldHandleAsync: Boolean,
    data: Data
) : BaseData(shouldHandleAsync = shouldHandleAsync, data = data)
