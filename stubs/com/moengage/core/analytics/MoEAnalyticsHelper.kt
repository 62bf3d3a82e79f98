// Stand-in for the MoEngage core SDK's MoEAnalyticsHelper: keeps the tracked events of each
// instance in memory so they can be read back.
package com.moengage.core.analytics

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object MoEAnalyticsHelper {

    /** Tracked events per instance id: event name to properties. */
    val trackedEvents = ConcurrentHashMap<String, MutableList<Pair<String, Map<String, Any?>>>>()

    fun trackEvent(context: Context, eventName: String, properties: Map<String, Any?>, instanceId: String) {
        trackedEvents.getOrPut(instanceId) { CopyOnWriteArrayList() }.add(eventName to properties)
    }
}
