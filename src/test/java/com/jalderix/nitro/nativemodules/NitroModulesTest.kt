/*
 * Exercises native hybrid modules under Robolectric: keep-awake and secure-screen window flags,
 * device security status, in-app review and update flows, install-state handling, and app restart
 * and exit. Each test builds a module through host, calls it, then pumps the main looper so any
 * work posted to the main thread runs before the assertions. Promise results are awaited with
 * settle. setUp gives every test a freshly resumed activity, a bridge context whose current
 * activity it is, and a cleared ActivityProvider. Several tests then set
 * NitroModules.applicationContext to null to reach the path where no context or activity exists.
 */
package com.jalderix.nitro.nativemodules

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import android.view.WindowManager.LayoutParams.FLAG_SECURE
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.react.bridge.BridgeReactContext
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.material.R
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.jalderix.nitro.NitroModules
import com.jalderix.nitro.core.HybridObject
import com.jalderix.nitro.core.Promise
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowProcess
import java.security.Permission

@RunWith(RobolectricTestRunner::class)
class NitroModulesTest {
    /**
     * Rebuilt in setUp, so no window state carries over between tests.
     */
    private lateinit var activity: Activity

    /** Creates the object as the Nitro host does: constructor, then its C++ part. */
    private fun <T : HybridObject> host(o: T): T = o.also { assertSame(o, it.createCxxPart().javaPart) }

    /**
     * Runs every task already due on the main looper. Window changes may be posted there, so
     * checks on windows come after an idle().
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls until the promise settles or 10,000 ms pass, idling the looper each round so callbacks
     * posted to the main thread can complete it. On timeout it returns the still unsettled
     * promise, and the caller's value!! or error!! then fails.
     */
    private fun <T> settle(p: Promise<T>): Promise<T> {
        val end = System.currentTimeMillis() + 10_000
        while (!p.isSettled && System.currentTimeMillis() < end) { idle(); Thread.sleep(5) }
        return p
    }

    @Before
    fun setUp() {
        // setup() takes the activity through create, start and resume, so it has a window with
        // attributes to inspect.
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // ActivityProvider is global state, so a value left by an earlier test is cleared here.
        ActivityProvider.currentActivity = null
        // onHostResume makes this activity the current one of the bridge context that the modules
        // read.
        NitroModules.applicationContext = BridgeReactContext(activity.application).apply { onHostResume(activity) }
    }

    @Test
    fun keepAwakeSetsAndClearsFlag() {
        val keepAwake = host(HybridKeepAwake())
        // A second resumed activity, so the test can show the flag lands only on the one the
        // context reports as current.
        val other = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Each activity in turn is the visible one, whichever comes first in the process's map.
        for ((front, back) in listOf(activity to other, other to activity)) {
            (NitroModules.applicationContext as BridgeReactContext).onHostResume(front)
            keepAwake.activate(); idle()
            // Masking with the flag isolates its bit; non-zero means it is set.
            assertNotEquals(0, front.window.attributes.flags and FLAG_KEEP_SCREEN_ON)
            // The activity that is not current must stay untouched.
            assertEquals(0, back.window.attributes.flags and FLAG_KEEP_SCREEN_ON)
            keepAwake.deactivate(); idle()
            assertEquals(0, front.window.attributes.flags and FLAG_KEEP_SCREEN_ON)
        }
    }

    @Test
    fun secureScreenBlocksAndUnblocks() {
        // One Application per process on a device, a new one per test here: register again.
        HybridSecureScreen::class.java.getDeclaredField("lifecycleRegistered").apply { isAccessible = true }.setBoolean(null, false)
        val screen = host(HybridSecureScreen())
        val decor = activity.window.decorView as FrameLayout
        // Child count before blocking. blockScreen must add exactly one view to the decor and
        // unblockScreen must remove it again.
        val children = decor.childCount
        screen.blockScreen(); idle()
        assertNotEquals(0, activity.window.attributes.flags and FLAG_SECURE)
        assertEquals(children + 1, decor.childCount)
        screen.unblockScreen(); idle()
        assertEquals(0, activity.window.attributes.flags and FLAG_SECURE)
        assertEquals(children, decor.childCount)
        // Blocked again before a new activity starts, to check that the block follows whichever
        // activity becomes current.
        screen.blockScreen(); idle()
        val next = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Starting next through setup resumes it, and ActivityProvider must have recorded it
        // through lifecycle callbacks.
        assertSame(next, ActivityProvider.currentActivity)
        assertNotEquals(0, next.window.attributes.flags and FLAG_SECURE)
        screen.unblockScreen(); idle()
        assertEquals(children, decor.childCount)
        // Combines both flag sets with or before masking, so neither window may still carry
        // FLAG_SECURE.
        assertEquals(0, (activity.window.attributes.flags or next.window.attributes.flags) and FLAG_SECURE)
    }

    @Test
    fun securityStatusReadsDeviceSettings() {
        val cr = activity.contentResolver
        // Shadowed settings and build values under which the status must report ADB, developer
        // mode, root and emulator as on.
        Settings.Global.putInt(cr, Settings.Global.ADB_ENABLED, 1)
        Settings.Global.putInt(cr, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1)
        ShadowBuild.setTags("test-keys")
        ShadowBuild.setFingerprint("generic/sdk_gphone64/emu64:15")
        // Only this first instance goes through host; the later ones are created directly.
        val on = settle(host(HybridSecurity()).getSecurityStatus()).value!!
        assertTrue(on.isAdbEnabled && on.isDeveloperModeEnabled && on.isRooted && on.isEmulator)
        assertFalse(on.isJailBroken || on.isSimulator || on.isDebugging || on.isFridaDetected || on.isXposedDetected)
        Settings.Global.putInt(cr, Settings.Global.ADB_ENABLED, 0)
        Settings.Global.putInt(cr, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0)
        // The build tags set above stay in place and isRooted is not checked again; only the
        // fingerprint changes, and with it isEmulator must read false.
        ShadowBuild.setFingerprint("google/panther/panther:15/AP3A/1:user/release-keys")
        val off = settle(HybridSecurity().getSecurityStatus()).value!!
        assertFalse(off.isAdbEnabled || off.isDeveloperModeEnabled || off.isEmulator)
        NitroModules.applicationContext = null
        // With no application context, the promise rejects instead of resolving.
        assertTrue(settle(HybridSecurity().getSecurityStatus()).error is Exception)
    }

    @Test
    fun requestReviewErrorCodes() {
        // Writes the expected services version into the app's meta-data, which the services
        // library's availability checks read. Even with it set, requestReview reports services as
        // unavailable with code -2.
        shadowOf(activity.packageManager).getInternalMutablePackageInfo(activity.packageName).applicationInfo!!.metaData =
            Bundle().apply { putInt("com.google.android.gms.version", GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) }
        val review = host(HybridInAppReview())
        assertEquals(InAppReviewResult(false, "Google Play Services not available", -2.0), settle(review.requestReview()).value)
        NitroModules.applicationContext = null
        // Failures resolve with a result of success false, a message and a numeric code rather
        // than rejecting; a missing activity gives -1.
        assertEquals(InAppReviewResult(false, "No current Activity", -1.0), settle(review.requestReview()).value)
    }

    @Test
    fun checkForUpdateRejectsWithoutPlay() {
        // With the real update manager the check fails, and the module rejects with its own prefix
        // ahead of the install error text.
        val e = settle(host(HybridInAppUpdate()).checkForUpdate()).error!!
        assertTrue(e.message!!, e.message!!.startsWith("Failed to check for update: -9: Install Error(-9)"))
        NitroModules.applicationContext = null
        // Without a context, the rejection message is this fixed text.
        assertEquals("Activity not available", settle(HybridInAppUpdate().checkForUpdate()).error!!.message)
    }

    @Test
    fun checkForUpdateAnswersFromPlay() {
        val update = host(HybridInAppUpdate())
        val play = FakeAppUpdateManager(activity)
        // Replaces the private appUpdateManager with FakeAppUpdateManager by reflection, so
        // availability can be scripted per step.
        HybridInAppUpdate::class.java.getDeclaredField("appUpdateManager").apply { isAccessible = true }.set(update, play)
        // With no update available, the result is false.
        assertEquals(false, settle(update.checkForUpdate()).value)
        // An update allowed only as FLEXIBLE still resolves false and opens no immediate flow.
        play.setUpdateAvailable(2, AppUpdateType.FLEXIBLE)
        assertEquals(false, settle(update.checkForUpdate()).value)
        assertFalse(play.isImmediateFlowVisible)
        // With the update offered without limiting its type, checkForUpdate starts the immediate
        // flow and resolves true.
        play.setUpdateAvailable(2)
        assertEquals(true, settle(update.checkForUpdate()).value)
        assertTrue(play.isImmediateFlowVisible)
    }

    /**
     * Minimal InstallState in which only installStatus varies; every other field is zero or empty.
     */
    private fun state(s: Int) = object : InstallState() {
        override fun installStatus() = s
        override fun installErrorCode() = 0
        override fun bytesDownloaded() = 0L
        override fun totalBytesToDownload() = 0L
        override fun packageName() = ""
    }

    @Test
    fun onStateUpdateHandlesEachStatus() {
        val update = host(HybridInAppUpdate())
        for (s in listOf(InstallStatus.INSTALLING, InstallStatus.INSTALLED, InstallStatus.FAILED, InstallStatus.CANCELED, InstallStatus.PENDING)) {
            update.onStateUpdate(state(s))
        }
        val logs = ShadowLog.getLogsForTag("HybridInAppUpdate").map { it.msg }
        // PENDING logs nothing, and each of the other four logs one line under this tag, in the
        // order given.
        assertEquals(listOf("Update is installing", "Update installed successfully", "Update installation failed", "Update was canceled"), logs)
        // DOWNLOADED shows a Material snackbar on the activity's decor with an INSTALL action.
        // idle() lets the posted UI work run first.
        update.onStateUpdate(state(InstallStatus.DOWNLOADED)); idle()
        val decor = activity.window.decorView
        assertEquals("An update has just been downloaded", decor.findViewById<TextView>(R.id.snackbar_text)!!.text.toString())
        assertEquals("INSTALL", decor.findViewById<Button>(R.id.snackbar_action)!!.text.toString())
    }

    @Test
    fun appRestartRelaunchesAndAppExitIsReached() {
        val pm = shadowOf(activity.packageManager)
        // Registers a launcher activity for the package, which the restart needs so it has an
        // activity to start.
        val main = ComponentName(activity, "app.MainActivity")
        pm.addActivityIfNotPresent(main)
        pm.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val app = host(HybridAppExitRestart())
        app.appRestart()
        // Advances the main looper clock by 100 ms so delayed restart work runs.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
        val started = shadowOf(activity.application).nextStartedActivity
        assertEquals(main, started.component)
        // Masks the intent's flags down to the two that matter, so any other flags are ignored.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        // Robolectric's ShadowProcess records the kill of the current pid instead of performing
        // it.
        assertTrue(activity.isFinishing && ShadowProcess.wasKilled(Process.myPid()))
        // System.exit cannot run in a test, so a SecurityManager turns the exit check into a throw
        // that carries the status. checkPermission is overridden to allow everything else.
        class Exit(val status: Int) : SecurityException()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw Exit(status)
        })
        try {
            // fail() runs only if appExit returns without trying to exit.
            app.appExit(); fail()
        } catch (e: Exit) {
            assertEquals(0, e.status)
        } finally {
            // Removes the manager so later tests run without it.
            System.setSecurityManager(null)
        }
    }
}
