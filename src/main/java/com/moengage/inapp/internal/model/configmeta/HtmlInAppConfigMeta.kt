package com.moengage.inapp.internal.model.configmeta

/**
 * Config meta of an HTML in-app; subclasses narrow campaignPayload.
 */
internal open class HtmlInAppConfigMeta(
    val instanceId: String,
    open val campaignPayload: Any,
    val flags: Int
)
