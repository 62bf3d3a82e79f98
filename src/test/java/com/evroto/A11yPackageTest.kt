/*
 * Checks under Robolectric that A11yPackage gives out only the RCA11yModule native module, flagged
 * as a turbo module, and exactly two view managers in a fixed order. Each manager is driven as a
 * ReactViewManager: its view must hold the themed context, and an accessibilityLabel prop must
 * land in the view's contentDescription.
 */
package com.evroto

import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsForTests
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.views.view.ReactViewManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class A11yPackageTest {
    @Test
    fun givesModuleAndWrapperManagers() {
        ReactNativeFeatureFlagsForTests.setUp() // RN's Java flag defaults, no native flag library
        val app = RuntimeEnvironment.getApplication()
        val context = BridgeReactContext(app)
        val pkg = A11yPackage()
        assertEquals("RCA11yModule", pkg.getModule("RCA11yModule", context)!!.name)
        // Any other module name, here one without the prefix, yields null.
        assertNull(pkg.getModule("A11yModule", context))
        assertTrue(pkg.getReactModuleInfoProvider().getReactModuleInfos()["RCA11yModule"]!!.isTurboModule)

        val managers = pkg.createViewManagers(context)
        // The order matters: the list of names is compared as a whole.
        assertEquals(listOf("RCA11yFocusWrapper", "RCA11yTextInputWrapper"), managers.map { it.name })
        val themed = ThemedReactContext(context, app)
        managers.forEach {
            val view = (it as ReactViewManager).createViewInstance(themed)
            assertSame(themed, view.context)
            // nativeProps reports each declared prop with its type name, so the label must be
            // declared as a String prop.
            assertEquals("String", it.nativeProps["accessibilityLabel"])
            // Each manager's own name is used as the label, so a manager that wrote another
            // manager's prop would show up in the check below.
            it.updateProperties(view, ReactStylesDiffMap(JavaOnlyMap.of("accessibilityLabel", it.name)))
            assertEquals(it.name, view.contentDescription)
        }
    }
}
