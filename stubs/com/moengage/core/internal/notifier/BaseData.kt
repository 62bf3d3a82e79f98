// Stand-in for the MoEngage core SDK's notification base (the SDK is not served).
package com.moengage.core.internal.notifier

import com.moengage.core.internal.collection.Data

/** Observers hand the notification to their task handler when [shouldHandleAsync] is set. */
open class BaseData(val shouldHandleAsync: Boolean, val data: Data)
