// Stand-in for the MoEngage core SDK's remote config defaults (the SDK is not served).
package com.moengage.core.internal.remoteconfig

/** Events that trigger an immediate flush by default. */
val DEFAULT_FLUSH_EVENTS: Set<String> = setOf("NOTIFICATION_RECEIVED_MOE", "MOE_LOGOUT")
