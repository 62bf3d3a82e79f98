/*
 * canShowCampaignInEnvironment is expected to allow "live_DEBUG" only on debug builds, and "live"
 * or "live_debug" only on release builds. The "_DEBUG" suffix is matched case-sensitively, so
 * "live_debug" counts as live. Empty, blank or null environments never show. Each row is
 * environment, debug flag and expected result, and the message names the failing row.
 */
package com.moengage.pushbase.internal

import com.moengage.pushbase.internal.EnvironmentHandlerKt.canShowCampaignInEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test

class EnvironmentHandlerTest {

    @Test
    fun showsCampaignOnlyWhereEnvironmentMatchesBuild() {
        // environment, debug build, expected
        listOf(
            Triple("live_DEBUG", true, true), Triple("live_DEBUG", false, false),
            Triple("live", false, true), Triple("live", true, false),
            Triple("live_debug", false, true), Triple("live_debug", true, false),
            Triple("", false, false), Triple("  ", true, false), Triple(null, false, false)
        ).forEach { (env, debug, expected) ->
            assertEquals("$env/$debug", expected, canShowCampaignInEnvironment(env, debug, false))
        }
    }
}
