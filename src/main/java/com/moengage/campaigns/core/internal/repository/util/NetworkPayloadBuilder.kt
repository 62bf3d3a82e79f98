package com.moengage.campaigns.core.internal.repository.util

import com.moengage.campaigns.core.internal.model.ulink.UniversalClickTrackPayload
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickDebugMetaData
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickMeta
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickTrackData
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickTrackMetaData
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickTrackRequestData
import com.moengage.core.internal.model.AppMeta
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.network.BaseRequest
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.internal.utils.getDefaultJsonSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.JsonObject

/**
 * NetworkPayloadBuilder is responsible for creating network payload entities.
 */
internal class NetworkPayloadBuilder(private val sdkInstance: SdkInstance) {

    /**
     * Create UniversalLinkClickTrackRequestData payload for the API call.
     * @param baseRequest BaseRequest object.
     * @param clickMeta Click meta to be converted to UniversalLinkClickTrackData object.
     * @param appMeta AppMeta to be set in UniversalLinkClickTrackMetaData object.
     * @param userId User ID to be set in UniversalLinkClickTrackMetaData object.
     * @param deviceUniqueId Device unique ID to be set in UniversalLinkClickTrackMetaData object.
     * @return UniversalLinkClickTrackRequestData object.
     * @see [com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickTrackRequestData].
     * @see [com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickMeta].
     */
    fun buildUniversalLinkClickTrackRequestData(
        baseRequest: BaseRequest,
        clickMeta: UniversalLinkClickMeta,
        appMeta: AppMeta,
        userId: String,
        deviceUniqueId: String
    ): UniversalLinkClickTrackRequestData {
        // The MOE-REQUEST-ID header and metaData.requestId both come from the stored click meta,
        // so they always carry the same value. A blank projectId is sent as null rather than as an
        // empty string. appVersion is the version code as text, e.g. 42 becomes "42".
        return UniversalLinkClickTrackRequestData(
            baseRequest,
            headers = mapOf("MOE-REQUEST-ID" to clickMeta.metaData.requestId),
            payload = UniversalClickTrackPayload(
                metaData = UniversalLinkClickTrackMetaData(
                    appId = sdkInstance.initConfig.appId,
                    requestId = clickMeta.metaData.requestId,
                    projectCode = if (sdkInstance.initConfig.projectConfig.projectId.isBlank()) null else sdkInstance.initConfig.projectConfig.projectId,
                    sdkVersion = CoreUtils.getSdkVersion().toString(),
                    appVersion = appMeta.versionCode.toString(),
                    os = "ANDROID",
                    uniqueId = userId,
                    deviceUniqueId = deviceUniqueId
                ),
                trackingData = UniversalLinkClickTrackData(
                    campaignInfo = clickMeta.campaignInfo,
                    clickTimestamp = clickMeta.clickTimestamp
                ),
                debugMeta = if (clickMeta.debugMeta != null) clickMeta.debugMeta.run {
                    // debugMeta is null when the click has no debug meta. Otherwise the encoding
                    // is cast to JsonObject; a value that does not encode to an object throws, and
                    // this builder does not catch it.
                    getDefaultJsonSerializer().encodeToJsonElement(
                        UniversalLinkClickDebugMetaData.serializer().nullable, this
                    ) as JsonObject
                } else null
            )
        )
    }
}
