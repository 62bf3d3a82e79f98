package com.jalderix.nitro.nativemodules

import android.app.Activity
import android.app.Application
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.facebook.react.bridge.UiThreadUtil
import com.jalderix.nitro.NitroModules

/**
 * Secure Screen functionality using FLAG_SECURE
 * This blocks screenshots and screen recording by preventing the system from
 * capturing the screen content
 */
class HybridSecureScreen : HybridSecureScreenSpec() {
  /**
   * Blocking state is kept in the companion, so it is shared by every instance and outlives any
   * one activity.
   */
  companion object {
    private const val TAG = "HybridSecureScreen"

    // Static state that persists across activity lifecycle
    @Volatile
    private var isBlockingEnabled = false
    /**
     * Not volatile: it is only read and written inside runOnUiThread blocks, so always on the UI
     * thread.
     */
    private var lifecycleRegistered = false

    // Activity lifecycle callbacks to track current activity automatically
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
      override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
      override fun onActivityStarted(activity: Activity) {}
      override fun onActivityResumed(activity: Activity) {
        // A newly resumed activity becomes current even if the previous one has not stopped yet.
        ActivityProvider.currentActivity = activity
        // If blocking is enabled, reapply FLAG_SECURE to new activity
        if (isBlockingEnabled) {
          // A resumed activity gets the flag here, so blocking enabled while no activity was found
          // still takes effect later.
          activity.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
      }
      override fun onActivityPaused(activity: Activity) {
        // Reapply FLAG_SECURE while paused if blocking is enabled
        if (isBlockingEnabled) {
          // Setting the flag again on pause keeps it in place while the window leaves the
          // foreground.
          activity.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
      }
      override fun onActivityStopped(activity: Activity) {
        // The identity check stops activity A's late stop from clearing activity B, which was
        // resumed before A stopped.
        if (ActivityProvider.currentActivity == activity) {
          ActivityProvider.currentActivity = null
        }
      }
      override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
      override fun onActivityDestroyed(activity: Activity) {
        if (ActivityProvider.currentActivity == activity) {
          ActivityProvider.currentActivity = null
        }
      }
    }

    /**
     * Gets the current activity, persists across lifecycle
     */
    private fun getCurrentActivity(): Activity? {
      // 1. Try to get from ActivityProvider
      val provider = ActivityProvider.currentActivity
      if (provider != null) {
        return provider
      }

      // 2. Safe fallback
      return try {
        // Any exception from this lookup is logged and treated as no activity.
        NitroModules.applicationContext?.currentActivity
      } catch (e: Exception) {
        Log.w(TAG, "Could not get activity from context: ${e.message}")
        null
      }
    }

    /**
     * Registers lifecycle callbacks once
     */
    private fun registerLifecycleIfNeeded(activity: Activity) {
      if (!lifecycleRegistered) {
        activity.application?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        lifecycleRegistered = true
        // The resume callback for this activity has already fired, so it is recorded here by hand.
        ActivityProvider.currentActivity = activity
        Log.d(TAG, "Lifecycle callbacks registered")
      }
    }
  }

  /**
   * Per instance, unlike the static blocking flag, and only added to the activity that was current
   * when blockScreen ran.
   */
  private var secureOverlay: View? = null

  // Whether the system is in dark mode
  private fun getSystemDarkMode(activity: Activity): Boolean {
    val configuration = activity.applicationContext.resources.configuration
    // isNightModeActive exists only from API 30; older versions read the night bits of uiMode.
    return if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
      configuration.isNightModeActive
    } else {
      (configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
    }
  }

  private fun getSecureColor(): Int {
    return Color.WHITE
  }

  override val memorySize: Long
    get() = 0L

  /**
   * Blocks screenshots and screen recording using FLAG_SECURE
   * This prevents the screen content from being captured by the system
   */
  override fun blockScreen() {
    // Set before posting to the UI thread, so the lifecycle callbacks see it even if no activity
    // is found below.
    isBlockingEnabled = true

    // Window flags and the view tree must be changed on the UI thread.
    UiThreadUtil.runOnUiThread {
      try {
        val activity = getCurrentActivity()
        if (activity == null) {
          Log.w(TAG, "No active activity, cannot block screen")
          return@runOnUiThread
        }

        registerLifecycleIfNeeded(activity)

        // FLAG_SECURE prevents screen captures and recording
        // When this flag is set, the window's content is not captured in:
        // - Screenshots
        // - Screen recordings
        // - Android's Recent Apps screen
        // - Casting to non-secure displays
        Log.d(TAG, "Applying FLAG_SECURE to block screen")
        activity.window?.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // Add an overlay for extra security
        if (secureOverlay == null) {
          // If the decor view is not a FrameLayout, no overlay is added, but FLAG_SECURE still
          // applies.
          val decorView = activity.window?.decorView as? FrameLayout
          if (decorView != null) {
            val overlay = View(activity).apply {
              setBackgroundColor(getSecureColor())
              layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
              )
              // Clickable and focusable, so touches and focus stop at the overlay and never reach
              // the views underneath.
              isClickable = true  // Capture touches
              isFocusable = true
            }
            decorView.addView(overlay)
            secureOverlay = overlay
            Log.d(TAG, "Overlay added")
          }
        }
      } catch (e: Exception) {
        Log.e(TAG, "Error in blockScreen: ${e.message}", e)
      }
    }
  }

  /**
   * Unblocks screen recording and restores normal behavior
   */
  override fun unblockScreen() {
    // Cleared first, so later resumes stop adding the flag even if no activity is found now.
    isBlockingEnabled = false

    UiThreadUtil.runOnUiThread {
      try {
        val activity = getCurrentActivity()
        if (activity == null) {
          Log.w(TAG, "No active activity, cannot unblock screen")
          return@runOnUiThread
        }

        // Remove FLAG_SECURE to allow normal screen capture
        Log.d(TAG, "Removing FLAG_SECURE to unblock screen")
        activity.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // Remove overlay from the activity it was added to, which may no longer be the current one
        val decorView = secureOverlay?.parent as? FrameLayout
        if (decorView != null) {
          secureOverlay?.let {
            (it.context as? Activity)?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            decorView.removeView(it)
            secureOverlay = null
            Log.d(TAG, "Overlay removed")
          }
        }

      } catch (e: Exception) {
        Log.e(TAG, "Error in unblockScreen: ${e.message}", e)
      }
    }
  }
}
