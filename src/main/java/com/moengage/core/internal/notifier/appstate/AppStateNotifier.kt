/*
 * Passes app foreground and background transitions on to a set of registered AppStateObserver
 * instances. The add, remove, clear and notify paths all share one synchronized set of observers.
 * onAppForeground and onAppBackground each wrap the matching AppState with an empty data map and
 * hand it to notifyObservers. notifyObservers then calls every observer in turn on the caller's
 * thread.
 */
package com.moengage.core.internal.notifier.appstate

import com.moengage.core.internal.collection.emptyDataMap
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import java.util.Collections

internal class AppStateNotifier(private val sdkInstance: SdkInstance) {
    private val tag = "Core_StateNotifier"
    private val observers = Collections.synchronizedSet(mutableSetOf<AppStateObserver>())

    private fun notifyObservers(data: AppStateData) {
        sdkInstance.logger.log(message = { "$tag notifyObservers() : Notifying observers - $data" })
        try {
            // Iterating a synchronizedSet requires holding its lock by hand; without it, a
            // concurrent add or remove could break the loop. The inner catch stops one failing
            // observer from blocking delivery to the rest.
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

    /**
     * The backing set uses equals, so adding an observer that is already present leaves one entry
     * and it is notified once per event.
     */
    fun addObserver(observer: AppStateObserver) {
        try {
            observers.add(observer)
        } catch (e: Throwable) {
            sdkInstance.logger.log(Logger.ERROR, e) { "$tag addObserver() : " }
        }
    }

    fun clearObservers() {
        observers.clear()
    }

    /**
     * Returns the live synchronized set, not a copy, so callers that iterate it must synchronize
     * on it.
     */
    fun getObservers(): Set<AppStateObserver> {
        return observers
    }

    fun onAppBackground() {
        notifyObservers(AppStateData(AppState.ON_BACKGROUND, emptyDataMap()))
    }

    fun onAppForeground() {
        notifyObservers(AppStateData(AppState.ON_FOREGROUND, emptyDataMap()))
    }

    fun removeObserver(observer: AppStateObserver) {
        try {
            observers.remove(observer)
        } catch (e: Throwable) {
            sdkInstance.logger.log(Logger.ERROR, e) { "$tag removeObserver() : " }
        }
    }
}
