package com.moengage.inapp.internal.model.style

/**
 * Style of an in-app component.
 */
internal class InAppStyle
