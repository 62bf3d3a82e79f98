/*
 * Keeps the device screen on by setting FLAG_KEEP_SCREEN_ON on the current activity's window, and
 * clears it again on request. activate and deactivate each post their work to the UI thread and
 * look up the activity anew, first from ActivityProvider and then by reflection. The flag
 * therefore changes on whichever activity is found at that moment. Failures are logged, never
 * thrown to the caller.
 */
package com.jalderix.nitro.nativemodules

import android.app.Activity
import android.util.Log
import android.view.WindowManager
import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import com.facebook.react.bridge.UiThreadUtil

@DoNotStrip
@Keep
class HybridKeepAwake : HybridKeepAwakeSpec() {
    
    companion object {
        private const val TAG = "HybridKeepAwake"
    }
    
    /**
     * Returns the visible activity from ActivityProvider. Only when it has none, reads the
     * process's activity map from ActivityThread through reflection and returns the activity of
     * the first entry in the map's iteration order. Returns null if any class, method or field
     * lookup throws.
     */
    private fun getCurrentActivity(): Activity? {
        ActivityProvider.currentActivity?.let { return it }
        // Try to get current activity using reflection
        try {
            val activityThread = Class.forName("android.app.ActivityThread")
            val currentActivityThreadMethod = activityThread.getMethod("currentActivityThread")
            val currentActivityThread = currentActivityThreadMethod.invoke(null)
            
            val activitiesField = activityThread.getDeclaredField("mActivities")
            activitiesField.isAccessible = true
            // The safe cast gives null when the field is not a Map, so the method returns null
            // without throwing.
            val activities = activitiesField.get(currentActivityThread) as? Map<*, *>
            
            return activities?.values?.firstOrNull()?.let { activityRecord ->
                val activityField = activityRecord.javaClass.getDeclaredField("activity")
                activityField.isAccessible = true
                activityField.get(activityRecord) as? Activity
            }
        } catch (e: Exception) {
            Log.w(TAG, "Could not get current activity via reflection, trying alternative approach", e)
            return null
        }
    }
    
    @DoNotStrip
    @Keep
    override fun activate() {
        // Returns at once, and the window change runs later on the UI thread, so the caller cannot
        // see whether it succeeded.
        UiThreadUtil.runOnUiThread {
            try {
                val activity = getCurrentActivity()
                if (activity != null) {
                    val window = activity.window
                    // Setting a flag that is already set changes nothing, so repeated activate
                    // calls have no extra effect.
                    window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    Log.d(TAG, "Keep awake activated")
                } else {
                    Log.w(TAG, "No current activity found to activate keep awake")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to activate keep awake", e)
            }
        }
    }
    
    @DoNotStrip
    @Keep
    override fun deactivate() {
        // Mirrors activate; clearing a flag that is not set changes nothing.
        UiThreadUtil.runOnUiThread {
            try {
                // The activity is looked up again here, so if it changed since activate, the
                // earlier window keeps its flag.
                val activity = getCurrentActivity()
                if (activity != null) {
                    val window = activity.window
                    window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    Log.d(TAG, "Keep awake deactivated")
                } else {
                    Log.w(TAG, "No current activity found to deactivate keep awake")
                }
            } catch (e: Exception) {
                Log.e(TAG, "Failed to deactivate keep awake", e)
            }
        }
    }
}
