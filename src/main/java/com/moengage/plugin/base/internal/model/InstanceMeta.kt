/*
 * Serializable holder for a single app identifier string, nothing else.
 */
package com.moengage.plugin.base.internal.model

import kotlinx.serialization.Serializable

@Serializable
class InstanceMeta(val appId: String)
