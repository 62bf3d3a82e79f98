/*
 * Turns user lifecycle events into UserStateData and delivers them to registered UserStateObserver
 * instances. The events cover session changes, identity and unique-id updates, registration,
 * unregistration, logout and deletion. Each public on* method logs the event and builds a data map
 * from its arguments with buildDataMap, or uses an empty one. It then picks a UserState and a
 * Boolean flag and calls the private notifyObservers. Observers sit in a synchronized set shared
 * with addObserver and removeObserver, and delivery runs synchronously on the caller's thread
 * while holding that set's lock.
 */
package com.moengage.core.internal.notifier.state

import com.moengage.core.internal.analytics.trafficSourceToJson
import com.moengage.core.internal.collection.buildDataMap
import com.moengage.core.internal.collection.emptyDataMap
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.analytics.UserSession
import java.util.Collections

internal class UserStateNotifier(private val sdkInstance: SdkInstance) {

    private val tag = "Core_StateNotifier"
    private val observers = Collections.synchronizedSet(mutableSetOf<UserStateObserver>())

    private fun notifyObservers(data: UserStateData) {
        sdkInstance.logger.log(message = { "$tag notifyObservers() : Notifying observers - $data" })
        try {
            // Holding the set's lock for the whole loop keeps a concurrent add or remove from
            // breaking iteration. Each observer's failure is caught on its own, so later observers
            // still receive the event.
            synchronized(observers) {
                for (observer in observers) {
                    try {
                        observer.onStateChange(data)
                    } catch (e: Throwable) {
                        sdkInstance.logger.log(Logger.ERROR, e) { "$tag () : " }
                    }
                }
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(Logger.ERROR, e) { "$tag notifyObservers() : " }
        }
    }

    fun addObserver(observer: UserStateObserver) {
        try {
            observers.add(observer)
        } catch (e: Throwable) {
            sdkInstance.logger.log(Logger.ERROR, e) { "$tag addObserver() : " }
        }
    }

    fun onLogoutCompleted(isForced: Boolean) {
        sdkInstance.logger.log { "$tag onLogoutCompleted() : " }
        // Both logout events carry only the isForced argument, stored under the key "isForced".
        val data = buildDataMap { put("isForced", isForced) }
        notifyObservers(UserStateData(UserState.LOGOUT_COMPLETED, true, data))
    }

    fun onLogoutStarted(isForced: Boolean) {
        sdkInstance.logger.log { "$tag onLogoutStarted() : " }
        val data = buildDataMap { put("isForced", isForced) }
        notifyObservers(UserStateData(UserState.LOGOUT_STARTED, false, data))
    }

    fun onSessionChanged(session: UserSession) {
        sdkInstance.logger.log { "$tag onSessionChanged() : session - $session" }
        val data = buildDataMap {
            put("sessionId", session.sessionId)
            put("startTime", session.startTime)
            // The "source" key is added only when trafficSourceToJson returns non-null, so
            // observers must handle sessions without it.
            trafficSourceToJson(session.source)?.let { put("source", it) }
        }
        notifyObservers(UserStateData(UserState.SESSION_CHANGED, true, data))
    }

    fun onUserDeletion() {
        sdkInstance.logger.log { "$tag onUserDeletion() : " }
        notifyObservers(UserStateData(UserState.USER_DELETED, false, emptyDataMap()))
    }

    fun onUserIdentitySet(identities: Map<String, String>) {
        sdkInstance.logger.log { "$tag onUserIdentitySet() : $identities" }
        val data = buildDataMap { put("identities", identities) }
        notifyObservers(UserStateData(UserState.USER_IDENTITY_SET, true, data))
    }

    fun onUserIdentityUpdated(
        identity: Map<String, String>,
        previousIdentity: Map<String, String>
    ) {
        sdkInstance.logger.log {
            "$tag onUserIdentityUpdated() : current: $identity, previous:$previousIdentity"
        }
        // The current map goes under "identities", as in onUserIdentitySet, and the prior map
        // under "previousIdentities", so observers can compare the two.
        val data = buildDataMap {
            put("identities", identity)
            put("previousIdentities", previousIdentity)
        }
        notifyObservers(UserStateData(UserState.USER_IDENTITY_UPDATED, true, data))
    }

    fun onUserRegistered() {
        sdkInstance.logger.log { "$tag onUserRegistered() : " }
        notifyObservers(UserStateData(UserState.USER_REGISTERED, true, emptyDataMap()))
    }

    fun onUserUnRegistered() {
        sdkInstance.logger.log { "$tag onUserUnRegistered() : " }
        // User deletion, unregistration and logout start pass false as the Boolean flag to
        // UserStateData; all other events here pass true.
        notifyObservers(UserStateData(UserState.USER_UN_REGISTERED, false, emptyDataMap()))
    }

    fun onUserUniqueIdSet(uniqueId: String) {
        sdkInstance.logger.log { "$tag onUserUniqueIdSet() : $uniqueId" }
        // The unique id is stored under the key "uid" exactly as passed, with no checks at this
        // point.
        val data = buildDataMap { put("uid", uniqueId) }
        notifyObservers(UserStateData(UserState.USER_UNIQUE_ID_SET, true, data))
    }

    /**
     * Removing an observer that was never added leaves the set unchanged.
     */
    fun removeObserver(observer: UserStateObserver) {
        try {
            observers.remove(observer)
        } catch (e: Throwable) {
            sdkInstance.logger.log(Logger.ERROR, e) { "$tag removeObserver() : " }
        }
    }
}
