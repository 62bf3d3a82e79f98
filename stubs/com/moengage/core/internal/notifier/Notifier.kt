// Stand-in for the MoEngage core SDK's Notifier (the SDK is not served).
package com.moengage.core.internal.notifier

import com.moengage.core.MoEAppStateHelper
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.appstate.AppStateNotifier
import com.moengage.core.internal.notifier.appstate.AppStateObserver
import com.moengage.core.internal.notifier.state.SdkTrackingStateNotifier
import com.moengage.core.internal.notifier.state.SdkTrackingStateObserver
import com.moengage.core.internal.notifier.state.UserStateNotifier
import com.moengage.core.internal.notifier.state.UserStateObserver

/**
 * Keeps one notifier of each kind per instance id. The SDK reports state changes through these
 * notifiers (e.g. `Notifier.sdkTrackingStateNotifier(sdkInstance).onSdkDisable()`).
 */
internal object Notifier {
    private val appState = mutableMapOf<String, AppStateNotifier>()
    private val userState = mutableMapOf<String, UserStateNotifier>()
    private val sdkTrackingState = mutableMapOf<String, SdkTrackingStateNotifier>()

    fun appStateNotifier(sdkInstance: SdkInstance) = synchronized(appState) {
        appState.getOrPut(sdkInstance.instanceMeta.instanceId) { AppStateNotifier(sdkInstance) }
    }

    fun userStateNotifier(sdkInstance: SdkInstance) = synchronized(userState) {
        userState.getOrPut(sdkInstance.instanceMeta.instanceId) { UserStateNotifier(sdkInstance) }
    }

    fun sdkTrackingStateNotifier(sdkInstance: SdkInstance) = synchronized(sdkTrackingState) {
        sdkTrackingState.getOrPut(sdkInstance.instanceMeta.instanceId) {
            SdkTrackingStateNotifier(sdkInstance)
        }
    }

    fun addAppStateObserver(sdkInstance: SdkInstance, observer: AppStateObserver) =
        appStateNotifier(sdkInstance).addObserver(observer)

    fun addUserStateObserver(sdkInstance: SdkInstance, observer: UserStateObserver) =
        userStateNotifier(sdkInstance).addObserver(observer)

    fun addSdkTrackingStateObserver(sdkInstance: SdkInstance, observer: SdkTrackingStateObserver) =
        sdkTrackingStateNotifier(sdkInstance).addObserver(observer)

    fun onUserIdentitySet(sdkInstance: SdkInstance, identities: Map<String, String>) =
        userStateNotifier(sdkInstance).onUserIdentitySet(identities)

    fun onUserIdentityUpdated(
        sdkInstance: SdkInstance,
        identity: Map<String, String>,
        previousIdentity: Map<String, String>
    ) = userStateNotifier(sdkInstance).onUserIdentityUpdated(identity, previousIdentity)

    /** The app went to the background: recorded for MoEAppStateHelper, then observers told. */
    fun onAppBackground(sdkInstance: SdkInstance) {
        MoEAppStateHelper.isBackground = true
        appStateNotifier(sdkInstance).onAppBackground()
    }

    fun onAppForeground(sdkInstance: SdkInstance) {
        MoEAppStateHelper.isBackground = false
        appStateNotifier(sdkInstance).onAppForeground()
    }
}
