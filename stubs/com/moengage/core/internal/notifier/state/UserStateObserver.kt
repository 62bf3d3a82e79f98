// Stand-in for the MoEngage core SDK's user state observer (the SDK is not served).
package com.moengage.core.internal.notifier.state

internal interface UserStateObserver {
    fun onStateChange(data: UserStateData)
}
