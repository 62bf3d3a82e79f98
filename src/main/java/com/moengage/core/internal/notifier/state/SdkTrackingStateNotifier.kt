/*
 * Broadcasts SDK enable and disable events, and data-tracking opt-in and opt-out events, to
 * registered SdkTrackingStateObserver instances. Observers live in one synchronized set used by
 * addObserver, removeObserver and the private notifyObservers. Each of the four event methods
 * builds an SdkTrackingStateData with the matching state, an empty data map and shouldHandleAsync
 * set to false. It then calls every observer in turn on the caller's thread.
 */
package com.moengage.core.internal.notifier.state

import com.moengage.core.internal.collection.emptyDataMap
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import java.util.Collections

internal class SdkTrackingStateNotifier(private val sdkInstance: SdkInstance) {

    private val tag = "Core_SdkTrackingStateNotifier"
    private val observers = Collections.synchronizedSet(mutableSetOf<SdkTrackingStateObserver>())

    /**
     * Because observers are kept in a set, adding one that is already present (by equals) keeps a
     * single entry.
     */
    fun addObserver(observer: SdkTrackingStateObserver) {
        try {
            observers.add(observer)
        } catch (e: Throwable) {
            sdkInstance.logger.log(Logger.ERROR, e) { "$tag addObserver() : " }
        }
    }

    private fun notifyObservers(data: SdkTrackingStateData) {
        sdkInstance.logger.log(message = { "$tag notifyObservers() : Notifying observers - $data" })
        try {
            // The lock is taken by hand because iterating a synchronizedSet is not atomic; an add
            // or remove from another thread waits until delivery finishes. A throw from one
            // observer is logged and the loop continues with the next one.
            synchronized(observers) {
                for (observer in observers) {
                    try {
                        observer.onStateChange(data)
                    } catch (e: Throwable) {
                        sdkInstance.logger.log(Logger.ERROR, e) { "$tag notifyObservers() : " }
                    }
                }
            }
        } catch (e: Throwable) {
            sdkInstance.logger.log(Logger.ERROR, e) { "$tag notifyObservers() : " }
        }
    }

    /**
     * Unlike AppStateData, every tracking event here passes shouldHandleAsync = false and carries
     * no extra data.
     */
    fun onDataTrackingOptIn() {
        notifyObservers(SdkTrackingStateData(SdkTrackingState.DATA_TRACKING_OPTED_IN, shouldHandleAsync = false, emptyDataMap()))
    }

    fun onDataTrackingOptOut() {
        notifyObservers(SdkTrackingStateData(SdkTrackingState.DATA_TRACKING_OPTED_OUT, shouldHandleAsync = false, emptyDataMap()))
    }

    fun onSdkDisable() {
        notifyObservers(SdkTrackingStateData(SdkTrackingState.SDK_DISABLED, shouldHandleAsync = false, emptyDataMap()))
    }

    fun onSdkEnable() {
        notifyObservers(SdkTrackingStateData(SdkTrackingState.SDK_ENABLED, shouldHandleAsync = false, emptyDataMap()))
    }

    fun removeObserver(observer: SdkTrackingStateObserver) {
        try {
            observers.remove(observer)
        } catch (e: Throwable) {
            sdkInstance.logger.log(Logger.ERROR, e) { "$tag removeObserver() : " }
        }
    }
}
