package com.jalderix.nitro.nativemodules

import android.app.Activity
import com.jalderix.nitro.NitroModules

/**
 * The Activity the hybrid objects work on: the one HybridSecureScreen's lifecycle callbacks last
 * saw resumed, else React Native's current Activity.
 */
object ActivityProvider {
    @Volatile
    var currentActivity: Activity? = null
        get() = field ?: NitroModules.applicationContext?.currentActivity
}
