/*
 * Checks that trackOfferingEvent and trackExperienceEvent pass valid attribute maps to
 * MoEAnalyticsHelper and log invalid ones under the MoEngage_Validator tag instead. Each test
 * builds maps from a shared five-key offering map and a two-key experience map. It tracks them on
 * a real SdkInstance, then drains that instance's task handler and reads back what the analytics
 * stub recorded for the instance id. The expected lists are ordered, so the events must be
 * recorded in the order the calls were made.
 */
package com.moengage.campaigns.personalize.internal

import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.internal.model.InitConfig
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.SdkInstance
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class PersonalizeUtilsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The random instance id gives each test, which gets a fresh class instance under JUnit, its
     * own key in the global trackedEvents map, so events from other tests never show up here.
     */
    private val sdk = SdkInstance(InstanceMeta(UUID.randomUUID().toString(), true), InitConfig("app", "http://127.0.0.1:1/"))
    private val offering = mapOf(
        "moe_offering_id" to "1", "moe_offering_name" to "n", "moe_offering_type" to "t",
        "moe_decision_policy_id" to "2", "moe_decision_policy_name" to "p"
    )
    private val experience = mapOf("experience" to "e", "cid" to "c")

    private fun events(): List<Pair<String, Map<String, Any?>>> {
        // Waits for anything queued on the instance's task handler, so tracking done off the
        // calling thread is recorded before the list is read.
        sdk.taskHandler.awaitIdle()
        // orEmpty turns "nothing tracked for this instance" into an empty list, so the assertions
        // compare lists instead of null.
        return MoEAnalyticsHelper.trackedEvents[sdk.instanceMeta.instanceId].orEmpty()
    }

    @Test
    fun offeringClickTracksOfferingAndExperience() {
        // One click with experience attributes is expected to give two events: the offering event
        // with its map unchanged, then MOE_PERSONALIZATION_MESSAGE_CLICKED with the experience
        // map.
        trackOfferingEvent(context, sdk, "MOE_OFFERING_CLICKED", offering, experienceAttributes = experience)
        assertEquals(
            listOf("MOE_OFFERING_CLICKED" to offering, "MOE_PERSONALIZATION_MESSAGE_CLICKED" to experience),
            events()
        )
    }

    @Test
    fun invalidMapsAreReportedNotTracked() {
        trackOfferingEvent(context, sdk, "MOE_OFFERING_SHOWN", offering - "moe_offering_type")
        // The offering map lacks its id, so the offering event is dropped, but the experience
        // click is still expected to be tracked.
        trackOfferingEvent(context, sdk, "MOE_OFFERING_CLICKED", offering - "moe_offering_id", experienceAttributes = experience)
        // Of the two experience maps, only the complete one is tracked. The one without cid is
        // reported.
        trackExperienceEvent(context, sdk, "E", listOf(experience - "cid", experience))
        assertEquals(listOf("MOE_PERSONALIZATION_MESSAGE_CLICKED" to experience, "E" to experience), events())
        // There are three validator logs, one for each invalid map: the shown offering, the
        // clicked offering, and the experience map missing cid.
        assertEquals(3, ShadowLog.getLogsForTag("MoEngage_Validator").size)
    }

    @Test
    @Suppress("UNCHECKED_CAST")
    fun nullsKeptOnlyWithKeepNulls() {
        // The cast is needed because the tracking call takes Map<String, Any> while this map holds
        // a null value.
        val withNull = mapOf("experience" to "e", "cid" to null) as Map<String, Any>
        trackExperienceEvent(context, sdk, "E", listOf(withNull), keepNulls = true)
        trackExperienceEvent(context, sdk, "E", listOf(withNull))
        // With keepNulls the null cid entry stays in the event. By default null entries are
        // removed, which leaves only "experience".
        assertEquals(listOf("E" to withNull, "E" to mapOf("experience" to "e")), events())
    }
}
