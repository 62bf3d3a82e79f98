// Stand-in for the MoEngage core SDK's GlobalCache (the SDK is not served).
package com.moengage.core.internal.global

import android.content.Context
import com.moengage.core.internal.model.AppMeta

object GlobalCache {
    @Volatile
    private var appMeta: AppMeta? = null

    /** The app's version, read once from the PackageManager. */
    @Suppress("DEPRECATION")
    fun getAppMeta(context: Context): AppMeta = appMeta ?: context.packageManager
        .getPackageInfo(context.packageName, 0)
        .let { AppMeta(it.versionName ?: "", it.versionCode) }
        .also { appMeta = it }
}
