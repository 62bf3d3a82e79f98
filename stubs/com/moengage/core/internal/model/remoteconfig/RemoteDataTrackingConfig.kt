// Stand-in for the MoEngage core SDK's remote data-tracking config (the SDK is not served).
package com.moengage.core.internal.model.remoteconfig

/** Data-tracking settings sent by the server; durations as given by the caller. */
class RemoteDataTrackingConfig(
    val sessionInActiveDuration: Long,
    val periodicFlushTime: Long,
    val eventBatchCount: Int,
    val blockedEvents: Set<String>,
    val flushEvents: Set<String>,
    val userAttributeCacheTime: Long,
    val blockedUniqueIdRegex: Set<String>,
    val gdprEvents: Set<String>,
    val isBackgroundSyncEnabled: Boolean,
    val sourceIdentifiers: Set<String>,
    val backgroundSyncInterval: Long,
    val eventAttributeLimit: Int,
    val isPeriodicFlushEnabled: Boolean,
    val syncRetryCount: Long,
    val allowedEvents: Set<String>,
    val identities: Set<String>,
    val identitySyncInterval: Long,
    val whitelistedOems: Set<String>
)
