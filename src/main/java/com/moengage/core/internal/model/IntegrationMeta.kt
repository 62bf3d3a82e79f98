package com.moengage.core.internal.model

import kotlinx.serialization.Serializable

/**
 * One integration in the config meta.
 */
@Serializable
class IntegrationMeta
