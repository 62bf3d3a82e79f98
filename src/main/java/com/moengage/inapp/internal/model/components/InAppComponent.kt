package com.moengage.inapp.internal.model.components

import com.moengage.campaigns.core.model.AccessibilityData
import com.moengage.inapp.internal.model.style.InAppStyle

/**
 *
 * InApp Component - Represents a component in an InApp.
 * An InApp can be made of multiple components like Image, Text etc.
 *
 */
internal open class InAppComponent(
    val content: String?,
    val style: InAppStyle,
    val accessibilityData: AccessibilityData? = null
) {

    /**
     * Prints every constructor field; VideoComponent appends this text after its own fields.
     */
    override fun toString(): String {
        return "InAppComponent(content=$content, style=$style, accessibilityData=$accessibilityData)"
    }
}
