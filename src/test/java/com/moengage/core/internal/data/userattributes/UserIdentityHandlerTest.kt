/*
 * Tests UserIdentityHandler, which keeps a map of identifier names to values in the instance's
 * core repository. sdk() builds an instance whose remote tracking config carries the given
 * identity set and sets its project id. It also registers an observer that appends every user
 * state change to the shared states list. repo() reads the stored identity and unique id, and
 * previous() reads the raw JSON of the prior identity from the core preferences. The tests cover
 * how identifyUser merges and filters input, how aliases and remote config updates rewrite the
 * map, and which tracked attributes count as identities.
 */
package com.moengage.core.internal.data.userattributes

import com.moengage.core.config.ProjectConfig
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.CoreInternalHelper
import com.moengage.core.internal.model.Attribute
import com.moengage.core.internal.model.InitConfig
import com.moengage.core.internal.model.InstanceMeta
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.remoteconfig.RemoteConfig
import com.moengage.core.internal.model.remoteconfig.RemoteDataTrackingConfig
import com.moengage.core.internal.notifier.Notifier
import com.moengage.core.internal.notifier.state.UserState.USER_IDENTITY_SET
import com.moengage.core.internal.notifier.state.UserState.USER_IDENTITY_UPDATED
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.notifier.state.UserStateObserver
import com.moengage.core.internal.repository.KEY_PREVIOUS_USER_IDENTITY
import com.moengage.core.internal.repository.corePreferenceName
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class UserIdentityHandlerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val states = mutableListOf<UserStateData>()

    private fun sdk(projectId: String = "", identities: Set<String> = emptySet()): SdkInstance {
        val e = emptySet<String>()
        // Positional config in which only the sixteenth argument, the identity set, varies between
        // tests. Every other field is zero, empty or false.
        val tracking = RemoteDataTrackingConfig(0, 0, 0, e, e, 0, e, e, false, e, 0, 0, false, 0, e, identities, 0, e)
        return SdkInstance(
            InstanceMeta(UUID.randomUUID().toString(), true),
            InitConfig("app", "http://127.0.0.1:1/"),
            RemoteConfig(true, tracking)
        ).also {
            // The project id defaults to empty. Setting "p" changes which identifiers identifyUser
            // keeps, as the second part of the filtering test shows.
            it.initConfig.projectConfig = ProjectConfig(projectId)
            // The observer appends to one list per test, so the states assertions count changes
            // from every instance created in that test.
            Notifier.addUserStateObserver(it, object : UserStateObserver {
                override fun onStateChange(data: UserStateData) {
                    states += data
                }
            })
        }
    }

    private fun repo(sdk: SdkInstance) = CoreInstanceProvider.getRepositoryForInstance(context, sdk)

    /**
     * Mode 0 is MODE_PRIVATE. The raw string is read so the stored JSON, including key order, can
     * be compared exactly.
     */
    private fun previous(sdk: SdkInstance) = context.getSharedPreferences(corePreferenceName(sdk.instanceMeta.instanceId), 0)
        .getString(KEY_PREVIOUS_USER_IDENTITY, null)

    @Test
    fun identifyUserSetsThenUpdatesIdentity() {
        val sdk = sdk()
        val handler = UserIdentityHandler(sdk)
        handler.identifyUser(context, mapOf("uid" to "a", "email" to "x"))
        // The second call merges into the stored map: uid changes from a to b and email stays. It
        // is expected to copy uid into the unique id and store the map as it was before the change
        // as previous.
        handler.identifyUser(context, mapOf("uid" to "b"))
        assertEquals(mapOf("uid" to "b", "email" to "x"), repo(sdk).getUserIdentity())
        assertEquals("b", repo(sdk).getUserAttributeUniqueId())
        assertEquals("""{"uid":"a","email":"x"}""", previous(sdk))
        assertEquals(listOf(USER_IDENTITY_SET, USER_IDENTITY_UPDATED), states.map { it.state })
        assertEquals(mapOf("uid" to "a", "email" to "x"), states[1].data["previousIdentities"])
    }

    @Test
    fun identifyUserDropsBlankUnchangedAndFilteredIdentifiers() {
        val sdk = sdk()
        val handler = UserIdentityHandler(sdk)
        // An empty key and a blank value are both dropped, which leaves nothing to store.
        handler.identifyUser(context, mapOf("" to "a", "email" to " "))
        assertNull(repo(sdk).getUserIdentity())
        handler.identifyUser(context, mapOf(" " to "a", "email" to "x", "name" to ""))
        // Sending the same email again changes nothing, so there is no second state change and
        // states.size stays 1.
        handler.identifyUser(context, mapOf("email" to "x"))
        assertEquals(mapOf("email" to "x"), repo(sdk).getUserIdentity())
        // No uid was ever given, so no unique id is stored.
        assertNull(repo(sdk).getUserAttributeUniqueId())
        assertEquals(1, states.size)

        val project = sdk(projectId = "p")
        // With project id "p", an email on its own is not stored, and a uid alongside it is the
        // only entry kept.
        UserIdentityHandler(project).identifyUser(context, mapOf("email" to "x"))
        assertNull(repo(project).getUserIdentity())
        UserIdentityHandler(project).identifyUser(context, mapOf("uid" to "a", "email" to "x"))
        assertEquals(mapOf("uid" to "a"), repo(project).getUserIdentity())

        val optedOut = sdk()
        CoreInternalHelper.optOutDataTracking(context, optedOut)
        // After opting out of data tracking, identifyUser stores nothing.
        UserIdentityHandler(optedOut).identifyUser(context, mapOf("uid" to "a"))
        assertNull(repo(optedOut).getUserIdentity())
    }

    @Test
    fun aliasAndRemoteConfigUpdate() {
        val sdk = sdk(identities = setOf("uid"))
        val handler = UserIdentityHandler(sdk)
        handler.onRemoteConfigUpdate(context)
        assertNull(repo(sdk).getUserIdentity())
        handler.identifyUser(context, mapOf("uid" to "a", "email" to "x"))
        // Trace: the stored map is {uid:a,email:x}. The alias with "c" and "b" gives current
        // {uid:b,email:x} and previous {uid:c,email:x}, so the previous uid comes from the first
        // argument rather than the stored value.
        handler.onAliasTracked(context, "c", "b")
        assertEquals(mapOf("uid" to "b", "email" to "x"), repo(sdk).getUserIdentity())
        assertEquals("""{"uid":"c","email":"x"}""", previous(sdk))
        assertEquals("b", repo(sdk).getUserAttributeUniqueId())

        repo(sdk).storeUserIdentity(mapOf("email" to "y"))
        // Because uid is in the identity set, the update adds the stored unique id b to the
        // existing {email:y}.
        handler.onRemoteConfigUpdate(context)
        assertEquals(mapOf("email" to "y", "uid" to "b"), repo(sdk).getUserIdentity())

        val other = sdk(identities = setOf("email"))
        repo(other).storeUserAttributeUniqueId("u")
        // The identity set holds only email, so the stored unique id "u" is not turned into an
        // identity.
        UserIdentityHandler(other).onRemoteConfigUpdate(context)
        assertNull(repo(other).getUserIdentity())
    }

    @Test
    fun userAttributesAsIdentities() {
        val sdk = sdk(identities = setOf("uid"))
        val handler = UserIdentityHandler(sdk)
        assertTrue(handler.isUserAttributeAnIdentity(Attribute("USER_ATTRIBUTE_UNIQUE_ID", "a")))
        // Only USER_ATTRIBUTE_UNIQUE_ID with a string value counts, and only while uid is in the
        // identity set: the int 5 and email both return false.
        assertFalse(handler.isUserAttributeAnIdentity(Attribute("USER_ATTRIBUTE_UNIQUE_ID", 5)))
        assertFalse(handler.isUserAttributeAnIdentity(Attribute("email", "x")))

        var tracked = 0
        handler.onUserAttributeTracked(context, Attribute("email", "x", true)) { tracked++ }
        assertEquals(0, tracked)
        handler.onUserAttributeTracked(context, Attribute("USER_ATTRIBUTE_UNIQUE_ID", "a", true)) { tracked++ }
        handler.onUserAttributeTracked(context, Attribute("age", 5)) { tracked++ }
        handler.onUserAttributeTracked(context, Attribute("age", 5)) { tracked++ }
        handler.onUserAttributeTracked(context, Attribute("name", " ")) { tracked++ }
        // Four callbacks: the unique id, age twice (a repeat still calls back) and the blank name.
        // The email attribute built with true calls none. Only uid and age, stored as the string
        // "5", end up in the map.
        assertEquals(4, tracked)
        assertEquals(mapOf("uid" to "a", "age" to "5"), repo(sdk).getUserIdentity())
    }
}
