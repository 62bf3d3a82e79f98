/*
 * Exits or restarts the app process for the native-module bridge. appExit ends the JVM at once
 * with status 0. appRestart first looks for the activity in front by reading the framework's
 * private activity records through reflection, and otherwise falls back to the current
 * Application. It then builds the package's launch intent, and 100 ms later on the main thread it
 * starts that intent, finishes the found activity and kills the process.
 */
package com.jalderix.nitro.nativemodules

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Process
import android.util.ArrayMap
import com.facebook.proguard.annotations.DoNotStrip

@DoNotStrip
class HybridAppExitRestart : HybridAppExitRestartSpec() {

    /**
     * Calls the static ActivityThread.currentApplication through reflection; any reflection
     * failure, or a result that is not an Application, gives null.
     */
    private fun getApplication(): Application? {
        return try {
            val currentApplicationMethod = Class.forName("android.app.ActivityThread")
                .getMethod("currentApplication")
            currentApplicationMethod.invoke(null) as? Application
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun getCurrentActivity(): Activity? {
        try {
            val activityThreadClass = Class.forName("android.app.ActivityThread")
            val activityThread = activityThreadClass
                .getMethod("currentActivityThread")
                .invoke(null)

            val activitiesField = activityThreadClass
                .getDeclaredField("mActivities")
                .apply { isAccessible = true }

            val activities = activitiesField.get(activityThread) as? ArrayMap<*, *> ?: return null
            if (activities.isEmpty()) return null

            // Returns the activity of the first record whose paused flag is false, in the map's
            // iteration order; if every record is paused, the loop ends and null is returned.
            for (record in activities.values) {
                val recordClass = record!!.javaClass

                val pausedField = recordClass
                    .getDeclaredField("paused")
                    .apply { isAccessible = true }

                if (!pausedField.getBoolean(record)) {
                    val activityField = recordClass
                        .getDeclaredField("activity")
                        .apply { isAccessible = true }

                    return activityField.get(record) as? Activity
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    override fun appExit() {
        System.exit(0)
    }

    override fun appRestart() {
        val currentActivity = getCurrentActivity()
        // The found activity's application is preferred. If both lookups fail, or the package has
        // no launch intent, restart returns without doing anything.
        val application = currentActivity?.application ?: getApplication() ?: return
        val intent = application.packageManager
            .getLaunchIntentForPackage(application.packageName) ?: return

        intent.addFlags(
            Intent.FLAG_ACTIVITY_CLEAR_TOP or
            Intent.FLAG_ACTIVITY_CLEAR_TASK or
            Intent.FLAG_ACTIVITY_NEW_TASK
        )

        // Relaunch on the main thread after a short delay, then kill this process
        Handler(Looper.getMainLooper()).postDelayed({
            application.startActivity(intent)
            currentActivity?.finish()
            Process.killProcess(Process.myPid())
        }, 100)
    }
}
