/*
 * Converts universal link click meta between its stored form, where debug meta and meta are JSON
 * strings, and its model form, where they are decoded objects. Both directions use the default
 * JSON serializer and copy the id, campaign info and click timestamp unchanged. A missing debug
 * meta is stored as an empty string and read back as null, so the two methods round-trip it.
 * Decoding and encoding errors are not caught here and reach the caller.
 */
package com.moengage.campaigns.core.internal.repository.util

import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickDebugMetaData
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickMeta
import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickMetaData
import com.moengage.campaigns.core.internal.repository.entity.ulink.UniversalLinkClickMetaEntity
import com.moengage.core.internal.utils.getDefaultJsonSerializer
import kotlinx.serialization.builtins.nullable

internal class ModelMapper() {

    /**
     * Maps [UniversalLinkClickMetaEntity] to [UniversalLinkClickMeta].
     * @param clickMetaEntity Entity to map.
     * @return Returns [UniversalLinkClickMeta] object made.
     * @see [com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickMeta].
     * @see [com.moengage.campaigns.core.internal.repository.entity.ulink.UniversalLinkClickMetaEntity].
     * @see [clickMetaEntity].
     */
    fun universalClickMetaEntityToClickMeta(clickMetaEntity: UniversalLinkClickMetaEntity): UniversalLinkClickMeta =
        UniversalLinkClickMeta(
            id = clickMetaEntity.id,
            campaignInfo = clickMetaEntity.campaignInfo,
            clickTimestamp = clickMetaEntity.clickTimestamp,
            debugMeta = if (!clickMetaEntity.debugMeta.isBlank())
                clickMetaEntity.debugMeta.run {
                    // This only runs for non-blank text, so whitespace-only debug meta also maps
                    // to null. Malformed JSON throws.
                    getDefaultJsonSerializer().decodeFromString(
                        UniversalLinkClickDebugMetaData.serializer(), this
                    )
                }
            else null,
            metaData = clickMetaEntity.meta.run {
                // Meta has no blank check, so its string must hold valid meta JSON. An empty
                // string fails to decode instead of giving null.
                getDefaultJsonSerializer().decodeFromString(
                    UniversalLinkClickMetaData.serializer(), this
                )
            }
        )

    /**
     * Maps [UniversalLinkClickMeta] to [UniversalLinkClickMetaEntity].
     * @param clickMeta Has the data from [UniversalLinkClickMeta].
     * @return Returns [UniversalLinkClickMetaEntity] object made.
     * @see [UniversalLinkClickMeta].
     * @see [com.moengage.campaigns.core.internal.repository.entity.ulink.UniversalLinkClickMetaEntity].
     * @see [clickMeta].
     */
    fun universalClickMetaToMetaEntity(clickMeta: UniversalLinkClickMeta): UniversalLinkClickMetaEntity =
        UniversalLinkClickMetaEntity(
            id = clickMeta.id,
            campaignInfo = clickMeta.campaignInfo,
            clickTimestamp = clickMeta.clickTimestamp,
            debugMeta = clickMeta.debugMeta?.run {
                // This is only reached when debug meta is present. A null debug meta falls through
                // to the empty string, which the reading method turns back into null.
                getDefaultJsonSerializer().encodeToString(
                    UniversalLinkClickDebugMetaData.serializer().nullable, this
                )
            } ?: "",
            meta = clickMeta.metaData.run {
                getDefaultJsonSerializer().encodeToString(
                    UniversalLinkClickMetaData.serializer(), this
                )
            }
        )

}
