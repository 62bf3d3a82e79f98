// Stand-in for the MoEngage core SDK's app meta (the SDK is not served).
package com.moengage.core.internal.model

data class AppMeta(val versionName: String, val versionCode: Int)
