package com.moengage.core.internal.model.data

import kotlinx.serialization.Serializable

/**
 * Device data of a batch.
 */
@Serializable
internal class Device
