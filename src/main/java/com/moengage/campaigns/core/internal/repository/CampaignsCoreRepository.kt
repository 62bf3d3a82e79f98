/*
 * Gives each SDK instance one object that stores, reads and sends universal link clicks. Local
 * storage calls are forwarded to a LocalRepository through Kotlin interface delegation, and
 * sending goes to a RemoteRepository. The public methods convert between UniversalLinkClickMeta
 * and storage entities with ModelMapper. Both adding and syncing first check isModuleEnabled and
 * throw NetworkRequestDisabledException when it is false. Objects are cached per instance id in
 * the companion, so repeated lookups for the same SDK instance share state.
 */
package com.moengage.campaigns.core.internal.repository

import android.content.Context
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickMeta
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickTrackRequestData
import com.moengage.campaigns.core.internal.repository.local.LocalRepository
import com.moengage.campaigns.core.internal.repository.local.LocalRepositoryImpl
import com.moengage.campaigns.core.internal.repository.remote.ApiManager
import com.moengage.campaigns.core.internal.repository.remote.RemoteRepository
import com.moengage.campaigns.core.internal.repository.remote.RemoteRepositoryImpl
import com.moengage.campaigns.core.internal.repository.util.ModelMapper
import com.moengage.campaigns.core.internal.repository.util.NetworkPayloadBuilder
import com.moengage.core.exceptions.InvalidEncryptionKeyException
import com.moengage.core.internal.CoreInternalHelper
import com.moengage.core.internal.exception.NetworkRequestDisabledException
import com.moengage.core.internal.model.AppMeta
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.rest.NetworkResponse
import org.json.JSONException
import java.util.concurrent.ConcurrentHashMap

/**
 * LocalRepository members not written here are forwarded to localRepository. Unqualified calls
 * such as getUniversalLinkClickEntities and clearData therefore run against local storage.
 */
internal class CampaignsCoreRepository private constructor(
    private val remoteRepository: RemoteRepository,
    private val localRepository: LocalRepository,
    private val sdkInstance: SdkInstance
) : LocalRepository by localRepository, RemoteRepository {

    private val tag = "CAMPAIGNS_CORE_1.3.0_CampaignsCoreRepository"

    /**
     * This passes straight through to remoteRepository. The meta-based sync overload below sends
     * its built request through here.
     */
    override fun syncUniversalLinkClick(request: UniversalLinkClickTrackRequestData): NetworkResponse {
        return remoteRepository.syncUniversalLinkClick(request)
    }

    @Throws(NetworkRequestDisabledException::class)
    fun addUniversalLinkClick(
        universalLinkClickMeta: UniversalLinkClickMeta
    ): Long {
        sdkInstance.logger.log { "$tag addUniversalLinkClick(): $universalLinkClickMeta" }
        // The guard runs before anything is mapped or written, so nothing is stored while the
        // module is disabled.
        if (!isModuleEnabled()) {
            throw NetworkRequestDisabledException("Account/SDK disabled.")
        }
        // The mapped entity selects the entity-taking LocalRepository overload, not this method,
        // so there is no recursion.
        return addUniversalLinkClick(
            ModelMapper()
                .universalClickMetaToMetaEntity(universalLinkClickMeta)
        )
    }

    @Throws(
        InvalidEncryptionKeyException::class,
        NetworkRequestDisabledException::class,
        JSONException::class
    )
    fun syncUniversalLinkClick(
        universalLinkClickMeta: UniversalLinkClickMeta,
        appMeta: AppMeta
    ): NetworkResponse {
        sdkInstance.logger.log { "$tag syncUniversalLinkClick(): $universalLinkClickMeta" }

        if (!isModuleEnabled()) {
            throw NetworkRequestDisabledException("Account/SDK disabled.")
        }

        // The request combines the base request, the click and app metadata, and the current user
        // id and device unique id, which are read from local storage at call time.
        val request =
            NetworkPayloadBuilder(sdkInstance).buildUniversalLinkClickTrackRequestData(
                getBaseRequest(),
                universalLinkClickMeta,
                appMeta,
                localRepository.getCurrentUserId(),
                localRepository.getDeviceUniqueId()
            )
        // This resolves to the request-taking override above, which hands the request to
        // remoteRepository.
        return syncUniversalLinkClick(request)
    }

    /**
     * Unlike add and sync, this path makes no isModuleEnabled check. The mapped entity is written
     * through the delegated local repository, and its Int result is returned as is.
     */
    fun updateUniversalLinkClick(
        universalLinkClickMeta: UniversalLinkClickMeta
    ): Int {
        sdkInstance.logger.log { "$tag updateUniversalLinkClick(): $universalLinkClickMeta" }
        return updateUniversalLinkClick(
            ModelMapper()
                .universalClickMetaToMetaEntity(universalLinkClickMeta)
        )
    }

    fun getUniversalLinkClick(
        interval: Int
    ): List<UniversalLinkClickMeta> {
        sdkInstance.logger.log { "$tag getUniversalLinkClick(): $interval" }
        // One mapper is reused for every entity. An empty entity list yields an empty result.
        val modelMapper = ModelMapper()
        return getUniversalLinkClickEntities(interval)
            .map { universalLinkClickMetaEntity ->
                modelMapper.universalClickMetaEntityToClickMeta(universalLinkClickMetaEntity)
            }
    }

    /**
     * All three must hold: the stored SDK status, the remote config app flag, and the storage/API
     * call flag. Evaluation stops at the first false.
     */
    fun isModuleEnabled(): Boolean =
        getSdkStatus().isEnabled()
                && sdkInstance.remoteConfig.isAppEnabled()
                && isStorageAndAPICallEnabled()

    companion object {
        // The cache is keyed by instanceMeta.instanceId and lives for the life of the process.
        private val instances = ConcurrentHashMap<String, CampaignsCoreRepository>()
        fun repository(instance: SdkInstance, context: Context): CampaignsCoreRepository {
            // This lock-free fast path returns an already built repository without entering the
            // synchronized block.
            if (instances.containsKey(instance.instanceMeta.instanceId)) {
                return instances[instance.instanceMeta.instanceId]!!
            }

            // Under the lock, getOrPut builds the local and remote repositories only when no entry
            // exists for the id. Two threads that both miss the fast path therefore end up sharing
            // one object.
            return synchronized(instances) {
                instances.getOrPut(instance.instanceMeta.instanceId) {
                    val remoteRepository = RemoteRepositoryImpl(
                        ApiManager(
                            instance,
                            CoreInternalHelper.getInterceptorRequestHandlers(context, instance)
                        ),
                        instance
                    )
                    val localRepository = LocalRepositoryImpl(
                        context,
                        CoreInternalHelper.getDataAccessor(context, instance),
                        instance
                    )

                    return@getOrPut CampaignsCoreRepository(
                        remoteRepository,
                        localRepository,
                        instance
                    )
                }
            }
        }
    }
}
