/*
 * Runs library code on the JVM under Robolectric. A single JUnit test calls five private steps in
 * a fixed order, and each step builds its input, calls into the library and prints the outcome
 * instead of asserting it. The MoEngage step points one SDK instance at a local DataServer and
 * changes the server's failure code between calls, so the same click path meets both a failing and
 * a working server. After each call it waits on the instance's task handler, so queued work is
 * done before anything is read. The Nitro step prepares the package manager and
 * NitroModules.applicationContext before it creates any hybrid object.
 */
package com.evroto

import android.app.Activity
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.google.android.gms.common.GoogleApiAvailabilityLight
import com.google.android.material.R
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.model.InstallStatus
import com.jalderix.nitro.NitroModules
import com.jalderix.nitro.core.Promise
import com.jalderix.nitro.nativemodules.HybridAppExitRestart
import com.jalderix.nitro.nativemodules.HybridInAppReview
import com.jalderix.nitro.nativemodules.HybridInAppUpdate
import com.jalderix.nitro.nativemodules.HybridKeepAwake
import com.jalderix.nitro.nativemodules.HybridSecureScreen
import com.jalderix.nitro.nativemodules.HybridSecurity
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.views.view.ReactViewManager
import com.moengage.campaigns.core.internal.CampaignsCoreHandlerImpl
import com.moengage.campaigns.core.internal.repository.CampaignsCoreRepository
import com.moengage.campaigns.personalize.internal.trackExperienceEvent
import com.moengage.campaigns.personalize.internal.trackOfferingEvent
import com.moengage.condition.evaluator.ConditionEvaluator
import com.moengage.condition.evaluator.LogLevel
import com.moengage.condition.evaluator.Logger
import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.CoreInternalHelper
import com.moengage.core.internal.data.userattributes.UserIdentityHandler
import com.moengage.core.internal.model.InitConfig
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.database.QueryParams
import com.moengage.core.internal.model.meta.IntentMetaData
import com.moengage.core.internal.model.remoteconfig.RemoteDataTrackingConfigKt.getDefaultRemoteDataTrackingConfig
import com.moengage.core.internal.notifier.Notifier
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.notifier.state.UserStateObserver
import com.moengage.core.internal.rest.RequestType
import com.moengage.core.internal.rest.ResponseFailure
import com.moengage.core.internal.rest.RestClient
import com.moengage.core.internal.storage.database.DbAdapter
import com.moengage.core.internal.storage.database.contract.UNIVERSAL_LINK_DATA_POINTS_PROJECTION
import com.moengage.core.internal.utils.getBaseRequestBuilder
import com.moengage.core.internal.utils.getBaseUriBuilder
import com.moengage.core.internal.model.data.BatchPayload
import com.moengage.core.internal.model.network.config.ConfigPayload
import com.moengage.dataserver.DataServer
import com.moengage.inapp.internal.model.stats.CampaignStats
import com.moengage.plugin.base.internal.model.PayloadData
import com.moengage.plugin.base.internal.model.UserIdentityData
import com.moengage.pushbase.internal.EnvironmentHandlerKt.canShowCampaignInEnvironment
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start: does the hosts' part (React Native, Nitro, the MoEngage core SDK) under Robolectric,
 * runs each job once on the input given here and prints what came back.
 */
@RunWith(RobolectricTestRunner::class)
class Example {

    /**
     * A getter rather than a stored value, so each read returns the application that Robolectric
     * set up for the running test.
     */
    private val context: Context get() = RuntimeEnvironment.getApplication()

    @Test
    fun start() {
        conditionEvaluator()
        moEngageCore()
        models()
        // setup() creates, starts and resumes the activity, so the Nitro step has a window whose
        // flags and decor view it can read.
        nitroModules(Robolectric.buildActivity(Activity::class.java).setup().get())
        accessibilityPackage()
    }

    private fun conditionEvaluator() {
        // The logger prints each evaluator log line with its level while the evaluation runs;
        // removeLogger below drops it by the same "example" key.
        LoggerHandler.setLogger("example", object : Logger {
            override fun log(logLevel: LogLevel, throwable: Throwable?, message: () -> String) =
                println("  [$logLevel] ${message()}")
        })
        // The and-filter joins a string check and a double check. Against the tracked age 25, the
        // double filter reaches DoubleEvaluator's BETWEEN branch with 18 and 30. The city check
        // compares "Pune" with "pune", so the printed result shows how case is treated.
        val filter = """{"filter_operator":"and","filters":[
            {"name":"city","data_type":"string","operator":"equal_to","value":"Pune"},
            {"name":"age","data_type":"double","operator":"between","value":18,"value1":30}]}"""
        val result = ConditionEvaluator().evaluate(
            Json.parseToJsonElement(filter).jsonObject,
            Json.parseToJsonElement("""{"city":"pune","age":25}""").jsonObject
        )
        LoggerHandler.removeLogger("example")
        println("Condition evaluator: city is Pune and age 18..30 -> $result")
    }

    /**
     * use closes the data server when the step ends, including when a call inside it throws.
     */
    private fun moEngageCore() = DataServer().use { server ->
        val sdk = SdkInstance(InstanceMeta("example", true), InitConfig("EXAMPLE_APP_ID", server.baseUrl))
        val campaignsCore = CampaignsCoreHandlerImpl()
        campaignsCore.initialize(context, sdk)
        campaignsCore.handleIntent(context, sdk, IntentMetaData(Uri.parse("https://example.app/offer?moeq=demo-campaign")))
        // The link is handled on the instance's task handler, and awaitIdle blocks until that work
        // ends, so server.received is read only after the sync attempt.
        sdk.taskHandler.awaitIdle()
        println("Universal-link click: data server received ${server.received}")
        val clicks = CampaignsCoreRepository.repository(sdk, context)
        // With failure code 500 the server answers with an error, so this second click's sync
        // fails, and the printout shows how many rows remain and what debug meta they carry.
        server.failureCode = 500
        campaignsCore.handleIntent(context, sdk, IntentMetaData(Uri.parse("https://example.app/?moeq=while-down")))
        sdk.taskHandler.awaitIdle()
        println("  server failing: ${clicks.getUniversalLinkClick(100).size} click(s) kept, retry meta ${clicks.getUniversalLinkClick(100).map { it.debugMeta }}")
        server.failureCode = 0
        // With the server working again, moving the app to the background is the point where the
        // printout compares the stored rows with what the server has received.
        Notifier.onAppBackground(sdk)
        sdk.taskHandler.awaitIdle()
        println("  app to background: ${clicks.getUniversalLinkClick(100).size} kept, server has ${server.received.size}")
        // The server fails again so that a click is still stored when disableSdk runs; the next
        // printout shows how many rows the disabled SDK leaves behind.
        server.failureCode = 500
        campaignsCore.handleIntent(context, sdk, IntentMetaData(Uri.parse("https://example.app/?moeq=before-disable")))
        sdk.taskHandler.awaitIdle()
        CoreInternalHelper.disableSdk(context, sdk)
        sdk.taskHandler.awaitIdle()
        println("  SDK disabled: ${clicks.getUniversalLinkClick(100).size} kept")
        // Resets the failure code so later requests in this step are answered normally until the
        // 401 is set up.
        server.failureCode = 0

        // The single hand-made row is written only to previous, so any row found in current after
        // migrateDatabase was carried over by the migration.
        val previous = DbAdapter(context, "previous.db")
        val current = DbAdapter(context, "current.db")
        // _id is left out, so SQLite assigns it; the other four columns are the ones
        // MarshallingHelper reads and writes.
        previous.insert("ULINK_DATA_POINTS", ContentValues().apply {
            put("campaign_info", "old-campaign"); put("event_timestamp", 1L)
            put("debug_meta", ""); put("meta", "{\"requestId\":\"r1\"}")
        })
        campaignsCore.migrateDatabase(sdk, previous, current)
        // query returns a nullable cursor, and !! requires it to be present; use closes the cursor
        // after the row count and the first row's second projected column are printed.
        current.query("ULINK_DATA_POINTS", QueryParams(UNIVERSAL_LINK_DATA_POINTS_PROJECTION, null))!!.use {
            it.moveToFirst()
            println("Database migration: ${it.count} row(s) in the current database, first ${it.getString(1)}")
        }
        previous.close()
        current.close()

        // The observer is added before the two identifyUser calls, so any user state change they
        // raise is printed.
        Notifier.addUserStateObserver(sdk, object : UserStateObserver {
            override fun onStateChange(data: UserStateData) = println("  user state: ${data.state} ${data.data}")
        })
        UserIdentityHandler(sdk).identifyUser(context, mapOf("uid" to "a", "email" to "x@example.app"))
        // The second call passes only a different uid, so the stored identity printed next shows
        // how a second identity relates to the first.
        UserIdentityHandler(sdk).identifyUser(context, mapOf("uid" to "b"))
        println("User identity: stored ${CoreInstanceProvider.getRepositoryForInstance(context, sdk).getUserIdentity()}")

        val offering = listOf("moe_offering_id", "moe_offering_name", "moe_offering_type", "moe_decision_policy_id",
            "moe_decision_policy_name").associateWith { "v" }
        trackOfferingEvent(context, sdk, "MOE_OFFERING_CLICKED", offering, experienceAttributes = mapOf("experience" to "e", "cid" to "c"))
        trackExperienceEvent(context, sdk, "MOE_EXPERIENCE_SHOWN", listOf(mapOf("experience" to "e")))
        // awaitIdle drains the queued work before trackedEvents, keyed by this instance's id, is
        // read.
        sdk.taskHandler.awaitIdle()
        println("Personalization events: tracked ${MoEAnalyticsHelper.trackedEvents[sdk.instanceMeta.instanceId]}")

        // A 401 answer carrying the auth-error header lets the printout show what the
        // authentication handler counts and hands on after one failed request.
        server.failureCode = 401
        server.failureHeaders = mapOf("MOENGAGE-AUTH-ERROR-CODE" to "token-expired")
        val uri = getBaseUriBuilder(sdk).appendEncodedPath("v1/sdk/track/click").build()
        val request = getBaseRequestBuilder(uri, RequestType.POST, sdk, null, emptyMap(), false)
            .addBody(JsonObject(emptyMap())).build()
        // The cast expects a failure response; a success would throw ClassCastException here.
        val response = RestClient(request, sdk).executeRequest() as ResponseFailure
        println("Authorization failure: HTTP ${response.errorCode}, failures ${sdk.authenticationHandler.failureCount}, " +
            "handed on ${sdk.authenticationHandler.lastAuthenticationData}")
    }

    /**
     * with(Json) runs each decodeFromString and encodeToString below on the default Json
     * configuration.
     */
    private fun models() = with(Json) {
        println("Push environment: " + listOf("live_DEBUG" to true, "live" to false, "live" to true, "" to false)
            .map { (env, debug) -> "$env/debug=$debug -> " + canShowCampaignInEnvironment(env, debug, false) })
        // payload.data is decoded again below as UserIdentityData, and the !! there throws if the
        // data field is absent.
        val payload = decodeFromString<PayloadData>("""{"accountMeta":{"appId":"APP"},"data":{"identity":{"uid":"u1"}}}""")
        val stats = decodeFromString<CampaignStats>("""{"shown":[{"t":"1","cids":["c1"]}]}""")
        println("Serialized models: stats ${encodeToString(stats)}, plugin app ${payload.instanceMeta.appId}, " +
            "identity ${decodeFromJsonElement<UserIdentityData>(payload.data!!).identity}, " +
            "config ${decodeFromString<ConfigPayload>("""{"query_params":{}}""").meta}, " +
            "batch ${decodeFromString<BatchPayload>("""{"viewsCount":0,"viewsInfo":[],"meta":{}}""").viewsCount} view(s), " +
            "default tracking config flushes on ${getDefaultRemoteDataTrackingConfig().flushEvents}, fresh sets: " +
            "${getDefaultRemoteDataTrackingConfig().blockedEvents !== getDefaultRemoteDataTrackingConfig().blockedEvents}")
    }

    /** Creates each Nitro hybrid object as the host does (constructor, then createCxxPart) and runs each job on [activity]. */
    private fun nitroModules(activity: Activity) {
        // What the app's merged manifest declares: the launcher activity and the Play services version.
        val packageManager = shadowOf(activity.packageManager)
        val main = ComponentName(activity, activity.javaClass)
        packageManager.addActivityIfNotPresent(main)
        packageManager.addIntentFilterForActivity(main, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        // applicationInfo!! relies on Robolectric having package info for the app's own package;
        // the new bundle replaces any meta-data already there.
        packageManager.getInternalMutablePackageInfo(activity.packageName).applicationInfo!!.metaData = Bundle().apply {
            putInt("com.google.android.gms.version", GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
        }
        // onHostResume makes the activity this context's current activity, which ActivityProvider
        // returns when it has recorded no resumed activity of its own.
        NitroModules.applicationContext = BridgeReactContext(activity.application).apply { onHostResume(activity) }
        val looper = shadowOf(Looper.getMainLooper())
        fun <T> show(job: String, promise: Promise<T>) {
            // Polls for up to 2000 rounds, each idling the main looper and then sleeping 5 ms, so
            // an unsettled promise gets about 10 s; once it settles, the remaining rounds do
            // nothing.
            repeat(2000) { if (!promise.isSettled) { looper.idle(); Thread.sleep(5) } }
            println("$job -> ${promise.value ?: promise.error}")
        }
        fun flags(job: String, run: () -> Unit) {
            // The looper is idled so that window changes posted to the main thread take effect;
            // FLAG_KEEP_SCREEN_ON then shows as the 0x80 bit of the hex printout.
            run(); looper.idle()
            println("$job -> window flags 0x${Integer.toHexString(activity.window.attributes.flags)}")
        }
        val keepAwake = HybridKeepAwake().apply { createCxxPart() }
        val screen = HybridSecureScreen().apply { createCxxPart() }
        flags("KeepAwake.activate (FLAG_KEEP_SCREEN_ON=0x80)") { keepAwake.activate() }
        flags("KeepAwake.deactivate") { keepAwake.deactivate() }
        flags("SecureScreen.blockScreen (FLAG_SECURE=0x2000)") { screen.blockScreen() }
        flags("SecureScreen.unblockScreen") { screen.unblockScreen() }
        show("Security.getSecurityStatus", HybridSecurity().apply { createCxxPart() }.getSecurityStatus())
        show("InAppReview.requestReview", HybridInAppReview().apply { createCxxPart() }.requestReview())
        val update = HybridInAppUpdate().apply { createCxxPart() }
        // This first check runs against the object's own appUpdateManager, before the fake is
        // swapped in.
        show("InAppUpdate.checkForUpdate", update.checkForUpdate())
        // Play's own fake stands in for the Play Store: an update is available and downloads, and
        // Play reports DOWNLOADED to the listener that checkForUpdate registered.
        val play = FakeAppUpdateManager(activity).apply { setUpdateAvailable(2) }
        // Reflection replaces the private appUpdateManager field with the fake, so the next check
        // and the install path use the fake.
        HybridInAppUpdate::class.java.getDeclaredField("appUpdateManager").apply { isAccessible = true }.set(update, play)
        show("InAppUpdate.checkForUpdate with an update in Play", update.checkForUpdate())
        // The fake moves through acceptance, download start and download completion, so it is in
        // the downloaded state that the listener call below reports.
        play.userAcceptsUpdate(); play.downloadStarts(); play.downloadCompletes()
        // The state is delivered straight to onStateUpdate, in place of a callback from Play.
        update.onStateUpdate(object : InstallState() {
            override fun installStatus() = InstallStatus.DOWNLOADED
            override fun installErrorCode() = 0
            override fun bytesDownloaded() = 0L
            override fun totalBytesToDownload() = 0L
            override fun packageName() = activity.packageName
        })
        // Idling lets the snackbar that onStateUpdate posts attach to the decor view before the
        // view lookups run.
        looper.idle()
        val decor = activity.window.decorView
        // The !! fails if no snackbar with an action button was shown.
        val install = decor.findViewById<Button>(R.id.snackbar_action)!!
        println("InAppUpdate, Play reports DOWNLOADED -> prompt \"${decor.findViewById<TextView>(R.id.snackbar_text)!!.text}\" " +
            "[${install.text}]")
        // The click's work runs once the looper is idled; the fake then reports whether its
        // install screen is showing.
        install.performClick(); looper.idle()
        println("InAppUpdate, INSTALL tapped -> Play install screen shown=${play.isInstallSplashScreenVisible}")
        // appExit would end this JVM, so the start leaves it to the tests.
        HybridAppExitRestart().apply { createCxxPart() }.appRestart()
        // Advancing 100 ms of looper time lets restart work posted within that window run before
        // the started intent and the finishing flag are read.
        looper.idleFor(Duration.ofMillis(100))
        println("AppExitRestart.appRestart -> started ${shadowOf(activity.application).nextStartedActivity}, " +
            "old activity finishing=${activity.isFinishing}")
    }

    private fun accessibilityPackage() {
        // Feature flags are set up before any React context or view manager is created.
        ReactNativeFeatureFlagsForTests.setUp()
        val reactContext = BridgeReactContext(context)
        val pkg = A11yPackage()
        // The first lookup uses the registered module name, and "Other" shows what getModule
        // returns for an unknown name.
        println("Accessibility package: RCA11yModule -> ${pkg.getModule("RCA11yModule", reactContext)?.name}, " +
            "other -> ${pkg.getModule("Other", reactContext)}, " +
            "TurboModule ${pkg.getReactModuleInfoProvider().getReactModuleInfos()["RCA11yModule"]?.isTurboModule}")
        val themed = ThemedReactContext(reactContext, context)
        for (manager in pkg.createViewManagers(reactContext)) {
            // Every view manager the package returns must be a ReactViewManager, or this cast
            // throws ClassCastException.
            val view = (manager as ReactViewManager).createViewInstance(themed)
            // The prop map goes through the manager's property update, so the printout shows the
            // contentDescription that accessibilityLabel produces.
            manager.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap.of("accessibilityLabel", "Card number")))
            println("  ${manager.name} creates ${view.javaClass.simpleName}; React Native sets accessibilityLabel -> " +
                "contentDescription \"${view.contentDescription}\"")
        }
    }
}
