/*
 * Checks the Play Store for an app update and starts the update flow from the current activity in
 * two cases: an update is available and allowed as IMMEDIATE, or a developer-triggered update is
 * already in progress. checkForUpdate gets the activity and a lazily created AppUpdateManager,
 * registers this object as install-state listener, then awaits the update-info task inside a
 * coroutine. Install-state callbacks arrive in onStateUpdate, which offers a snackbar to finish a
 * downloaded update and unregisters on final states. The cached manager field is shared by
 * checkForUpdate, the snackbar action and startAppUpdate, so getAppUpdateManager must run before
 * the other two can act.
 */
package com.jalderix.nitro.nativemodules

import android.app.Activity
import android.content.IntentSender
import android.graphics.Color
import android.util.Log
import android.view.View
import androidx.annotation.Keep
import com.facebook.proguard.annotations.DoNotStrip
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.jalderix.nitro.core.Promise
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

@DoNotStrip
@Keep
class HybridInAppUpdate : HybridInAppUpdateSpec(), InstallStateUpdatedListener {
    
    companion object {
        private const val TAG = "HybridInAppUpdate"
        /**
         * Passed with every update flow request so an activity result can be matched to it.
         */
        private const val REQUEST_CODE = 0
    }
    
    /**
     * Created on first use by getAppUpdateManager and then reused; stays null until an activity is
     * available.
     */
    private var appUpdateManager: AppUpdateManager? = null
    
    @DoNotStrip
    @Keep
    override fun checkForUpdate(): Promise<Boolean> {
        return Promise.async {
            // Both lookups fail by throwing rather than returning null, so the rejection carries
            // the reason.
            val activity = getCurrentActivitySafe()
                ?: throw Exception("Activity not available")
            
            val appUpdateManager = getAppUpdateManager()
                ?: throw Exception("AppUpdateManager not available")
            
            // The listener is registered before the info request so state changes reach
            // onStateUpdate. It is removed on INSTALLED, FAILED or CANCELED, when the check
            // throws, or when it resolves false.
            appUpdateManager.registerListener(this)
            
            try {
                // Bridges the Play Core task to a suspension: success resumes with the info,
                // failure resumes with the exception, which is thrown here and handled by the
                // catch below.
                val appUpdateInfo = suspendCancellableCoroutine<AppUpdateInfo> { continuation ->
                    val appUpdateInfoTask = appUpdateManager.appUpdateInfo
                    appUpdateInfoTask.addOnSuccessListener { info ->
                        continuation.resume(info)
                    }
                    appUpdateInfoTask.addOnFailureListener { exception ->
                        continuation.resumeWithException(exception)
                    }
                }
                
                // Resolves true only when a flow was started. For example, UPDATE_AVAILABLE with
                // IMMEDIATE allowed gives true, UPDATE_AVAILABLE with only FLEXIBLE allowed gives
                // false, and UPDATE_NOT_AVAILABLE falls to else and gives false.
                return@async when {
                    appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> {
                        // Update is already in progress, start the flow
                        startAppUpdate(appUpdateInfo, activity)
                        true
                    }
                    appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE -> {
                        // Only the IMMEDIATE type is ever requested, so an update offered solely
                        // as FLEXIBLE is reported as not started.
                        if (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                            startAppUpdate(appUpdateInfo, activity)
                            
                            // If IMMEDIATE updates have a failure state, throw exception
                            val installStatus = appUpdateInfo.installStatus()
                            // installStatus comes from the info fetched before the flow was
                            // started, so it reflects the state at check time; this throw is
                            // caught below, which unregisters the listener.
                            if (installStatus == InstallStatus.FAILED || installStatus == InstallStatus.CANCELED) {
                                throw Exception("Update failed or was canceled")
                            }
                            true
                        } else {
                            false
                        }
                    }
                    else -> false
                }.also { started -> if (!started) appUpdateManager.unregisterListener(this) }
                
            } catch (e: Exception) {
                // Runs for task failures and for the throw above alike, so every rejecting path
                // unregisters; the new exception keeps only the original message, not its type or
                // stack.
                appUpdateManager.unregisterListener(this)
                throw Exception("Failed to check for update: ${e.message}")
            }
        }
    }
    
    /**
     * Creates the manager once from the current activity and caches it; with no activity it stays
     * null and the next call tries again.
     */
    private fun getAppUpdateManager(): AppUpdateManager? {
        if (appUpdateManager == null) {
            getCurrentActivitySafe()?.let { activity ->
                appUpdateManager = AppUpdateManagerFactory.create(activity)
            }
        }
        return appUpdateManager
    }
    
    /**
     * Turns a throwing ActivityProvider lookup into a logged null, so callers handle "no activity"
     * in one way.
     */
    private fun getCurrentActivitySafe(): Activity? {
        return try {
            // Use the existing ActivityProvider
            ActivityProvider.currentActivity
        } catch (e: Exception) {
            Log.w(TAG, "Failed to get current activity", e)
            null
        }
    }
    
    /**
     * Called for each install-state change while registered. INSTALLED, FAILED and CANCELED end
     * the listening; statuses such as PENDING or DOWNLOADING fall to the empty else branch.
     */
    override fun onStateUpdate(state: InstallState) {
        when (state.installStatus()) {
            InstallStatus.DOWNLOADED -> {
                // Once downloaded, ask the user to complete the update
                showCompleteUpdateSnackbar()
            }
            InstallStatus.INSTALLING -> {
                Log.i(TAG, "Update is installing")
            }
            InstallStatus.INSTALLED -> {
                Log.i(TAG, "Update installed successfully")
                appUpdateManager?.unregisterListener(this)
            }
            InstallStatus.FAILED -> {
                Log.e(TAG, "Update installation failed")
                appUpdateManager?.unregisterListener(this)
            }
            InstallStatus.CANCELED -> {
                Log.w(TAG, "Update was canceled")
                appUpdateManager?.unregisterListener(this)
            }
            else -> {
            }
        }
    }
    
    private fun showCompleteUpdateSnackbar() {
        // Does nothing without an activity; LENGTH_INDEFINITE keeps the snackbar up until it is
        // dismissed or its action is tapped.
        val activity = getCurrentActivitySafe() ?: return
        
        // A missing content view makes the !! throw, which lands in this catch and is only logged.
        try {
            Snackbar.make(
                activity.findViewById<View>(android.R.id.content)!!.rootView,
                "An update has just been downloaded",
                Snackbar.LENGTH_INDEFINITE
            ).apply {
                // Tapping INSTALL asks the cached manager to finish installing the downloaded
                // update; with a null manager the tap does nothing.
                setAction("INSTALL") {
                    appUpdateManager?.completeUpdate()
                }
                setActionTextColor(Color.WHITE)
                setBackgroundTint(Color.parseColor("#1A2631"))
                show()
            }
        } catch (e: Exception) {
            Log.e(TAG, "Failed to show update snackbar", e)
        }
    }
    
    /**
     * Uses the cached manager field, which checkForUpdate fills before calling here; a null field
     * skips the call without any log.
     */
    private fun startAppUpdate(appUpdateInfo: AppUpdateInfo, activity: Activity) {
        try {
            appUpdateManager?.startUpdateFlowForResult(
                appUpdateInfo,
                AppUpdateType.IMMEDIATE,
                activity,
                REQUEST_CODE
            )
        } catch (e: IntentSender.SendIntentException) {
            // Only SendIntentException is absorbed here, so checkForUpdate still resolves true
            // after this logged launch failure; other exceptions reach the caller's catch.
            Log.e(TAG, "Failed to start update flow", e)
        }
    }
}
