/*
 * Keeps one SDK instance's stored map of user identifiers in step with what the app sets through
 * identifyUser, with tracked user attributes, alias tracking and remote config changes. Most paths
 * end in updateIdentity, which drops blank entries and compares the rest with the stored map. When
 * something differs, it batches pending data, saves the old map as the previous identity and
 * stores the merged map, keeping the uid as the unique id. It then notifies listeners and starts a
 * server sync. The class holds no state besides sdkInstance and fetches the repository from
 * CoreInstanceProvider on each call.
 */
package com.moengage.core.internal.data.userattributes

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.data.BACKEND_NAME_MAPPER
import com.moengage.core.internal.data.getDataType
import com.moengage.core.internal.data.isDataTrackingEnabled
import com.moengage.core.internal.data.isPortfolioLevelAttribute
import com.moengage.core.internal.data.reports.ReportSyncTriggerPoint
import com.moengage.core.internal.data.reports.ReportsManager
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.Attribute
import com.moengage.core.internal.model.DataTypes
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.logging.LogData
import com.moengage.core.internal.notifier.Notifier
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class UserIdentityHandler(
    private val sdkInstance: SdkInstance,
) {
    private val tag = "Core_UserIdentityHandler"

    /**
     * Stores nothing when data tracking is disabled for this instance; otherwise it forwards to
     * updateIdentity.
     */
    fun identifyUser(context: Context, identity: Map<String, String>) {
        sdkInstance.logger.log(
            Logger.DEBUG,
            null,
            { listOf(LogData("identifiers", Json.encodeToString(identity))) }
        ) { "$tag identifyUser() : Identifying user with identifiers: " }
        if (!isDataTrackingEnabled(context, sdkInstance)) {
            sdkInstance.logger.log { "$tag identifyUser(): Data tracking is disabled, Cannot set user identity" }
            return
        }
        val projectConfig = sdkInstance.initConfig.projectConfig
        // With a non-blank project id, only the uid is kept, so {"uid":"u1","email":"e"} becomes
        // {"uid":"u1"}. When uid is absent, the method returns without storing anything.
        if (projectConfig.projectId.isNotBlank()) {
            sdkInstance.logger.log { "$tag updateIdentifier(): filtering identifiers due to project configuration" }
            val uid = identity["uid"]
            uid ?: return
            sdkInstance.logger.log { "$tag updateIdentifier(): tracking uid" }
            updateIdentity(context, mapOf("uid" to uid))
            return
        }

        updateIdentity(context, identity)
    }

    /**
     * Returns true only for string values whose backend name is in the remote config identity
     * list. The backend name comes from BACKEND_NAME_MAPPER, or is the raw attribute name when the
     * mapper has no entry.
     */
    fun isUserAttributeAnIdentity(attribute: Attribute): Boolean {
        if (attribute.value.getDataType() != DataTypes.STRING) {
            return false
        }
        val identifier = BACKEND_NAME_MAPPER[attribute.name] ?: attribute.name
        val cachedIdentities = sdkInstance.remoteConfig.dataTrackingConfig.identities
        return cachedIdentities.contains(identifier)
    }

    /**
     * Puts the alias in place of the uid in the stored identity and records the old map with
     * currentUid as the previous identity. Stored {"uid":"a","email":"e"} with alias "b" becomes
     * {"uid":"b","email":"e"}, and the previous identity is {"uid":"a","email":"e"}.
     */
    fun onAliasTracked(context: Context, currentUid: String, alias: String) {
        try {
            sdkInstance.logger.log {
                "$tag onAliasTracked() : Current UID: $currentUid, Alias: $alias"
            }

            val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            // Batching runs before any stored identity changes, and the sync at the end runs after
            // all stores are done.
            ReportsManager.batchData(context, sdkInstance)
            // A missing stored map counts as empty, so the result then holds only the uid.
            val previousIdentifiers = repository.getUserIdentity() ?: mapOf()

            val updatedIdentifiers = buildMap {
                putAll(previousIdentifiers)
                put("uid", alias)
            }

            sdkInstance.logger.log { "$tag onAliasTracked() : Updated Identifiers: $updatedIdentifiers" }
            repository.storeUserIdentity(updatedIdentifiers)

            val previousIdentifiersCache = buildMap {
                putAll(previousIdentifiers)
                put("uid", currentUid)
            }
            sdkInstance.logger.log { "$tag onAliasTracked() : Previous Identifiers: $previousIdentifiersCache" }

            repository.storePreviousUserIdentity(previousIdentifiersCache)
            repository.storeUserAttributeUniqueId(alias)

            ReportsManager.createBatchAndAsyncServerSync(
                context,
                sdkInstance,
                ReportSyncTriggerPoint.USER_IDENTIFIER_SET_OR_UPDATE,
                true
            )
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(Logger.ERROR, throwable) { "$tag onAliasTracked() : " }
        }
    }

    /**
     * Copies the stored unique id into the identity map as "uid" when remote config lists uid as
     * an identity and the stored map has no uid yet. This path neither notifies listeners nor
     * syncs.
     */
    fun onRemoteConfigUpdate(context: Context) {
        try {
            sdkInstance.logger.log { "$tag onRemoteConfigUpdate() : " }
            val cacheIdentifiers = sdkInstance.remoteConfig.dataTrackingConfig.identities
            if (cacheIdentifiers.isEmpty()) {
                sdkInstance.logger.log { "$tag onRemoteConfigUpdate() : No identifiers to update." }
                return
            }

            if (!cacheIdentifiers.contains("uid")) {
                sdkInstance.logger.log { "$tag onRemoteConfigUpdate() : uid is not an identifier, nothing to copy." }
                return
            }

            val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            val uniqueId = repository.getUserAttributeUniqueId()
            // Both null and empty unique ids stop the copy.
            if (uniqueId.isNullOrEmpty()) {
                sdkInstance.logger.log { "$tag onRemoteConfigUpdate() : USER_ATTRIBUTE_UNIQUE_ID is null or blank, nothing to copy" }
                return
            }
            // A missing stored map counts as empty, so the result is {"uid": uniqueId}.
            val previousIdentifiers = repository.getUserIdentity() ?: mapOf()
            if (previousIdentifiers.containsKey("uid")) {
                sdkInstance.logger.log { "$tag onRemoteConfigUpdate() : uid already present in stored identifiers, nothing to copy." }
                return
            }
            val currentIdentifiers = buildMap {
                putAll(previousIdentifiers)
                put("uid", uniqueId)
            }
            repository.storeUserIdentity(currentIdentifiers)
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(Logger.ERROR, throwable) { "$tag onRemoteConfigUpdate() : " }
        }
    }

    /**
     * trackAttribute is the caller's own tracking step, and updateIdentity decides when it runs.
     */
    fun onUserAttributeTracked(
        context: Context,
        attribute: Attribute,
        trackAttribute: () -> Unit = {},
    ) {
        sdkInstance.logger.log { "$tag onUserAttributeTracked(): $attribute" }
        val identifier = BACKEND_NAME_MAPPER[attribute.name] ?: attribute.name
        // A portfolio-level attribute counts as an identity only when its backend name is "uid".
        // Otherwise the method returns without ever calling trackAttribute.
        if (attribute.isPortfolioLevelAttribute() && identifier != "uid") {
            sdkInstance.logger.log(Logger.WARN) { "$tag onUserAttributeTracked(): ${attribute.name} can't be tracked as identifier at portfolio level" }
            return
        }
        // The attribute value is converted with toString, so non-string values are stored as their
        // text form.
        val identity = mapOf(identifier to attribute.value.toString())
        updateIdentity(context, identity, trackAttribute)
    }

    /**
     * Callers pass raw identifiers here. This method owns the filtering, the comparison with
     * stored values and the order of batching, storing, tracking, notifying and syncing.
     */
    @VisibleForTesting
    internal fun updateIdentity(
        context: Context,
        incomingIdentity: Map<String, String>,
        trackAttribute: () -> Unit = {},
    ) {
        try {
            sdkInstance.logger.log { "$tag updateIdentifier() : incoming identifiers: $incomingIdentity" }
            val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            val storedIdentifiers = repository.getUserIdentity()
            sdkInstance.logger.log(
                Logger.DEBUG,
                null,
                { listOf(LogData("storedIdentifiers", Json.encodeToString(storedIdentifiers))) }
            ) { "$tag updateIdentifier() : stored identifiers:$storedIdentifiers" }

            // Two passes drop blank keys and then blank values, so {"":"x","email":" ","uid":"u1"}
            // becomes {"uid":"u1"}.
            val nonBlankKeyIdentity = mutableMapOf<String, String>()
            incomingIdentity.forEach { entry ->
                if (!entry.key.isBlank()) {
                    nonBlankKeyIdentity[entry.key] = entry.value
                }
            }

            val identitiesToUpdate = mutableMapOf<String, String>()
            nonBlankKeyIdentity.forEach { entry ->
                if (!entry.value.isBlank()) {
                    identitiesToUpdate[entry.key] = entry.value
                }
            }

            // Even when nothing is left to store, the attribute is still tracked.
            if (identitiesToUpdate.isEmpty()) {
                sdkInstance.logger.log { "$tag updateIdentifier() : No identifiers to update." }
                trackAttribute()
                return
            }

            // On the first set, the filtered map is stored as it is and no previous identity is
            // saved. Listeners get onUserIdentitySet instead of onUserIdentityUpdated.
            if (storedIdentifiers == null) {
                sdkInstance.logger.log { "$tag updateIdentifier() : No identifiers set earlier." }
                ReportsManager.batchData(context, sdkInstance)

                repository.storeUserIdentity(identitiesToUpdate)
                identitiesToUpdate["uid"]?.let {
                    repository.storeUserAttributeUniqueId(it)
                }

                trackAttribute()
                Notifier.onUserIdentitySet(sdkInstance, identitiesToUpdate)

                ReportsManager.createBatchAndAsyncServerSync(
                    context,
                    sdkInstance,
                    ReportSyncTriggerPoint.USER_IDENTIFIER_SET_OR_UPDATE,
                    true
                )
                return
            }

            // Only the incoming keys are compared. Stored keys that the incoming map lacks are
            // kept and do not trigger an update.
            var shouldUpdateIdentity = false
            for (identifier in identitiesToUpdate) {
                if (storedIdentifiers[identifier.key] != identifier.value) {
                    shouldUpdateIdentity = true
                    break
                }
            }

            // Every incoming value already matches the stored one, so the attribute is tracked and
            // nothing is batched or synced.
            if (!shouldUpdateIdentity) {
                trackAttribute()
                sdkInstance.logger.log { "$tag updateIdentity() : All the set identities are already present, nothing to process" }
                return
            }

            if (storedIdentifiers == identitiesToUpdate) {
                return
            }

            sdkInstance.logger.log { "$tag updateIdentity() : Identity will batch existing data and update identity." }

            ReportsManager.batchData(context, sdkInstance)

            // The old map is saved as the previous identity before the merged map replaces it.
            repository.storePreviousUserIdentity(storedIdentifiers)

            // Incoming values win on conflicts. Stored {"uid":"u1","email":"a"} with incoming
            // {"email":"b"} becomes {"uid":"u1","email":"b"}.
            val updatedIdentifiers = buildMap {
                putAll(storedIdentifiers)
                putAll(identitiesToUpdate)
            }

            sdkInstance.logger.log(
                Logger.DEBUG,
                null,
                { listOf(LogData("updatedIdentifiers", Json.encodeToString(updatedIdentifiers))) }
            ) { "$tag updateIdentifier() : update identifiers:$updatedIdentifiers" }
            sdkInstance.logger.log { "$tag updateIdentifier() : Merged identifiers: $updatedIdentifiers" }

            repository.storeUserIdentity(updatedIdentifiers)

            // The unique id changes only when the incoming map carries a uid, not when the uid
            // comes only from the stored map.
            identitiesToUpdate["uid"]?.let {
                repository.storeUserAttributeUniqueId(it)
            }

            // Tracking runs after the new identity is stored and before listeners are notified
            // with both the new and the old map.
            trackAttribute()
            Notifier.onUserIdentityUpdated(sdkInstance, updatedIdentifiers, storedIdentifiers)

            ReportsManager.createBatchAndAsyncServerSync(
                context,
                sdkInstance,
                ReportSyncTriggerPoint.USER_IDENTIFIER_SET_OR_UPDATE,
                true
            )
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(Logger.ERROR, throwable) { "$tag updateIdentifier() : " }
        }
    }
}
