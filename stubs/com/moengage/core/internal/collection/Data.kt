// Stand-in for the MoEngage core SDK's notifier data map (the SDK is not served).
package com.moengage.core.internal.collection

/** Read-only key/value data carried by a notification. */
class Data(private val map: Map<String, Any>) : Map<String, Any> by map {
    override fun toString(): String = map.toString()
}

fun emptyDataMap(): Data = Data(emptyMap())

fun buildDataMap(builder: MutableMap<String, Any>.() -> Unit): Data =
    Data(LinkedHashMap<String, Any>().apply(builder))
