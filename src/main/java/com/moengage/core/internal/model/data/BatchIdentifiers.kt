package com.moengage.core.internal.model.data

import kotlinx.serialization.Serializable

/**
 * User identifiers of a batch.
 */
@Serializable
internal class BatchIdentifiers
