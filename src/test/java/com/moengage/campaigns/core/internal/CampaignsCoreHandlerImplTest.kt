/*
 * Drives CampaignsCoreHandlerImpl against a local DataServer under Robolectric. An intent whose
 * URI carries a moeq parameter becomes a stored universal-link click, which is sent to the server
 * and deleted once sent. Tests set server.failureCode to force failures, then check the retry
 * count and codes, the queued retry, syncs on foreground and background, and clearing on disable,
 * opt-out and unregister. Every helper call waits on the instance's task handler, so queued work
 * has finished before each assertion. A migration test copies click rows between two databases.
 */
package com.moengage.campaigns.core.internal

import android.net.Uri
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickMeta
import com.moengage.campaigns.core.internal.repository.CampaignsCoreRepository
import com.moengage.campaigns.core.internal.repository.entity.ulink.UniversalLinkClickMetaEntity
import com.moengage.campaigns.core.internal.repository.local.MarshallingHelper
import com.moengage.campaigns.core.internal.ulink.UniversalLinkClickHandler
import com.moengage.core.MoEAppStateHelper
import com.moengage.core.internal.CoreInternalHelper
import com.moengage.core.internal.model.InitConfig
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.database.QueryParams
import com.moengage.core.internal.model.meta.IntentMetaData
import com.moengage.core.internal.notifier.Notifier
import com.moengage.core.internal.storage.database.DbAdapter
import com.moengage.core.internal.storage.database.contract.UNIVERSAL_LINK_DATA_POINTS_PROJECTION
import com.moengage.dataserver.DataServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID
import java.util.concurrent.RunnableScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class CampaignsCoreHandlerImplTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = DataServer()
    /**
     * One handler shared by every SdkInstance a test creates; sdk() calls initialize for each.
     */
    private val handler = CampaignsCoreHandlerImpl()

    @Before
    fun setUp() {
        // The app-state flag is global, so it is reset to foreground before every test.
        MoEAppStateHelper.isBackground = false
    }

    @After
    fun tearDown() = server.close()

    /**
     * Each instance gets a random id. isDefault false makes a secondary instance, which the last
     * intent test expects to ignore clicks.
     */
    private fun sdk(isDefault: Boolean = true) = SdkInstance(
        InstanceMeta(UUID.randomUUID().toString(), isDefault), InitConfig("APP_ID", server.baseUrl)
    ).also { handler.initialize(context, it) }

    /**
     * handleIntent queues the work; awaitIdle blocks until the task handler has run it, including
     * the send attempt.
     */
    private fun click(sdk: SdkInstance, uri: String) {
        handler.handleIntent(context, sdk, IntentMetaData(Uri.parse(uri)))
        sdk.taskHandler.awaitIdle()
    }

    /**
     * Reads up to 100 stored clicks for this instance through the repository.
     */
    private fun stored(sdk: SdkInstance): List<UniversalLinkClickMeta> =
        CampaignsCoreRepository.repository(sdk, context).getUniversalLinkClick(100)

    /**
     * Expects exactly one stored row and returns its retry count, with the retry reasons as
     * strings.
     */
    private fun retryMeta(sdk: SdkInstance) =
        stored(sdk).single().debugMeta!!.let { it.retryCount to it.retryReason.map { r -> r.toString() } }

    @Test
    fun clickIsStoredAndSyncedToTheDataServer() {
        val sdk = sdk()
        click(sdk, "https://app.example.com/offer?moeq=campaign-1&x=1")

        // single() also checks that exactly one request reached the server.
        val body = Json.parseToJsonElement(server.received.single()).jsonObject
        assertEquals("campaign-1", body["tracking_data"]!!.jsonObject["moeq"]!!.jsonPrimitive.content)
        assertEquals("APP_ID", body["meta_data"]!!.jsonObject["app_id"]!!.jsonPrimitive.content)
        // A successful send deletes the stored row.
        assertEquals(emptyList<UniversalLinkClickMeta>(), stored(sdk))
    }

    @Test
    fun failedSyncKeepsTheRowWithRetryMetaAndIsRetried() {
        val sdk = sdk()
        // A 500 reply keeps the row, counts one retry and records the code.
        server.failureCode = 500
        click(sdk, "https://app.example.com/?moeq=c1")
        assertEquals(1 to listOf("500"), retryMeta(sdk))
        // received holds only accepted requests, so it stays empty while sends fail.
        assertTrue(server.received.isEmpty())
        // Reads the private scheduler of this instance's click handler by reflection to reach the
        // queued retry.
        val scheduler = UniversalLinkClickHandler::class.java.getDeclaredField("scheduler")
            .apply { isAccessible = true }.get(UniversalLinkClickHandler.getInstance(sdk))
        // Exactly one retry is queued, and its remaining delay must lie between 170 and 300
        // seconds.
        val retry = (scheduler as ScheduledThreadPoolExecutor).queue.single() as RunnableScheduledFuture<*>
        assertTrue(retry.getDelay(TimeUnit.SECONDS) in 170L..300L)

        // Foreground syncs what is pending; a second failure adds its code.
        server.failureCode = 503
        Notifier.onAppForeground(sdk)
        sdk.taskHandler.awaitIdle()
        // The count rises to two, and the reasons keep both codes in order.
        assertEquals(2 to listOf("500", "503"), retryMeta(sdk))

        // The scheduled retry, run now, sends the click.
        server.failureCode = 0
        // Runs the queued task at once instead of waiting out its delay.
        retry.run()
        sdk.taskHandler.awaitIdle()
        assertEquals(1, server.received.size)
        // The row is gone once the send succeeds.
        assertTrue(stored(sdk).isEmpty())

        // Background syncs too, and no retry is scheduled while in background.
        server.failureCode = 500
        // This click fails to send and stays stored until the background event below.
        click(sdk, "https://app.example.com/?moeq=c2")
        server.failureCode = 0
        Notifier.onAppBackground(sdk)
        sdk.taskHandler.awaitIdle()
        assertEquals(2, server.received.size)
        // Checks isShutdown on the same scheduler object read earlier, after the pending click was
        // sent.
        assertTrue(stored(sdk).isEmpty() && scheduler.isShutdown)
    }

    @Test
    fun disableOptOutAndUnregisterClearStoredClicks() {
        // Every send fails, so each click stays stored until a trigger removes it.
        server.failureCode = 500
        val triggers = listOf<(SdkInstance) -> Unit>(
            { CoreInternalHelper.disableSdk(context, it) },
            { CoreInternalHelper.optOutDataTracking(context, it) },
            { Notifier.userStateNotifier(it).onUserUnRegistered() }
        )
        for (trigger in triggers) {
            val sdk = sdk()
            click(sdk, "https://app.example.com/?moeq=c1")
            // Registers the user before each trigger, so the unregister case starts from a
            // registered user.
            Notifier.userStateNotifier(sdk).onUserRegistered()
            sdk.taskHandler.awaitIdle()
            assertEquals(1, stored(sdk).size)
            trigger(sdk)
            sdk.taskHandler.awaitIdle()
            // Each trigger alone must remove the stored click.
            assertEquals(0, stored(sdk).size)
        }
        // Opted out: a new click is not stored.
        val sdk = sdk()
        CoreInternalHelper.optOutDataTracking(context, sdk)
        click(sdk, "https://app.example.com/?moeq=c2")
        assertEquals(0, stored(sdk).size)
    }

    @Test
    fun intentsWithoutCampaignInfoOrForOtherInstancesStoreNothing() {
        // Sends fail, so any click that was accepted would stay stored and be counted below.
        server.failureCode = 500
        val sdk = sdk()
        click(sdk, "https://app.example.com/offer?x=1")
        // A moeq made only of a space stores nothing, just like a missing moeq.
        click(sdk, "https://app.example.com/offer?moeq=%20")
        val other = sdk(isDefault = false)
        click(other, "https://app.example.com/offer?moeq=c1")
        // Both instances must have stored nothing.
        assertEquals(0, stored(sdk).size + stored(other).size)
    }

    @Test
    fun migrateDatabaseCopiesTheClickRows() {
        // Two databases by file name; rows go into previous and must show up in current.
        val previous = DbAdapter(context, "previous.db")
        val current = DbAdapter(context, "current.db")
        val marshalling = MarshallingHelper()
        // The second row carries retry debug meta and the first an empty string, so both forms are
        // copied.
        val rows = listOf(
            UniversalLinkClickMetaEntity(1, "c1", 10L, "", "{\"requestId\":\"r1\"}"),
            UniversalLinkClickMetaEntity(2, "c2", 20L, "{\"r_c\":1,\"r_r\":[500]}", "{\"requestId\":\"r2\"}")
        )
        rows.forEach { previous.insert("ULINK_DATA_POINTS", marshalling.universalClickMetaEntityToContentValues(it)) }

        // Uses a fresh instance; migrateDatabase reads from previous and writes into current.
        handler.migrateDatabase(sdk(), previous, current)

        val cursor = current.query("ULINK_DATA_POINTS", QueryParams(UNIVERSAL_LINK_DATA_POINTS_PROJECTION, null))!!
        // generateSequence stops at the first null, which comes when moveToNext returns false, so
        // every row is read once.
        val copied = generateSequence { if (cursor.moveToNext()) marshalling.cursorToUniversalClickMetaEntity(cursor) else null }.toList()
        cursor.close()
        // The copied rows must equal the inserted ones, in the same order.
        assertEquals(rows, copied)
    }
}
