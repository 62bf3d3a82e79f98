package com.moengage.inapp.model.enums

/**
 * Position of a nudge on the screen.
 */
enum class InAppPosition
