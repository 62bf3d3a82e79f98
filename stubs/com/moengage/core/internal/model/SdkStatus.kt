// Stand-in for the MoEngage core SDK's SDK status (the SDK is not served).
package com.moengage.core.internal.model

class SdkStatus(private val enabled: Boolean) {
    fun isEnabled(): Boolean = enabled
}
