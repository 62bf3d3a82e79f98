package com.moengage.core.internal.model.data

import kotlinx.serialization.Serializable

/**
 * Meta data of a batch.
 */
@Serializable
internal class BatchMetaData
