// Stand-in for the MoEngage core SDK's app state observer (the SDK is not served).
package com.moengage.core.internal.notifier.appstate

internal interface AppStateObserver {
    fun onStateChange(data: AppStateData)
}
