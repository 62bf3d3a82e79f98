/*
 * Serializable JWT authorization settings; the default turns JWT off and leaves the all-users flag
 * false.
 */
package com.moengage.core.config

import kotlinx.serialization.Serializable

@Serializable
data class NetworkAuthorizationConfig @JvmOverloads constructor(
    val isJwtEnabled: Boolean,
    val shouldEnableForAllUsers: Boolean = false
) {
    companion object {
        @JvmStatic
        fun defaultConfig(): NetworkAuthorizationConfig =
            NetworkAuthorizationConfig(isJwtEnabled = false)
    }
}
