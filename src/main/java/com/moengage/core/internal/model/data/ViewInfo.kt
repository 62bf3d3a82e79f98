package com.moengage.core.internal.model.data

import kotlinx.serialization.Serializable

/**
 * A viewed screen in a batch.
 */
@Serializable
internal class ViewInfo
