// Stand-in for the MoEngage core SDK's remote config (the SDK is not served).
package com.moengage.core.internal.model.remoteconfig

/** Remote config of an instance: account enabled flag and data-tracking config. */
class RemoteConfig(
    private val appEnabled: Boolean = true,
    val dataTrackingConfig: RemoteDataTrackingConfig =
        RemoteDataTrackingConfigKt.getDefaultRemoteDataTrackingConfig()
) {
    fun isAppEnabled(): Boolean = appEnabled
}
