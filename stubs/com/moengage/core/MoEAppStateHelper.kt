// Stand-in for the MoEngage core SDK's app state helper (the SDK is not served).
package com.moengage.core

/** Whether the app is in the background, as last reported through the Notifier. */
object MoEAppStateHelper {
    @Volatile
    internal var isBackground = false

    @JvmStatic
    fun isAppBackground(): Boolean = isBackground
}
