package com.moengage.core.internal.model

/**
 * State of the push token after a device add.
 */
internal class TokenState
