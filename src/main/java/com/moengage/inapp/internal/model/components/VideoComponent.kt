/*
 * Models a video component of an in-app, keeping accessibility data separately for each static
 * image type instead of using the single base field.
 */
package com.moengage.inapp.internal.model.components

import com.moengage.campaigns.core.model.AccessibilityData
import com.moengage.inapp.internal.model.enums.InAppStaticImageType
import com.moengage.inapp.internal.model.style.InAppStyle

/**
 * Only content and style go to the base class, so the inherited accessibilityData stays null.
 */
internal class VideoComponent(
    content: String?,
    style: InAppStyle,
    internal val staticAccessibilityData: Map<InAppStaticImageType, AccessibilityData> = mapOf()
) : InAppComponent(
    content, style
) {
    override fun toString(): String {
        // Prints the per-image map first, then appends the base class's own description.
        return "VideoComponent(staticAccessibilityData=$staticAccessibilityData), ${super.toString()}"
    }
}
