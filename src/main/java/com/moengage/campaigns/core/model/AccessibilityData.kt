package com.moengage.campaigns.core.model

/**
 * Accessibility data of an in-app component.
 */
class AccessibilityData
