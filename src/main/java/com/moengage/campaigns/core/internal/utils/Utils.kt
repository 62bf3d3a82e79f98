package com.moengage.campaigns.core.internal.utils

/**
 * Gives [attributes] as event properties. Entries with a null value are kept only with
 * [keepNulls].
 */
internal fun attributesToProperties(attributes: Map<String, Any?>, keepNulls: Boolean): Map<String, Any?> =
    if (keepNulls) attributes.toMap() else attributes.filterValues { it != null }
