// Stand-in for the MoEngage core SDK's CoreUtils (the SDK is not served).
package com.moengage.core.internal.utils

import java.util.UUID

object CoreUtils {
    /** Version of this SDK stand-in. */
    @JvmStatic
    fun getSdkVersion(): Int = 130000

    @JvmStatic
    fun getRequestId(): String = UUID.randomUUID().toString()
}
