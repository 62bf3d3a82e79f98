/*
 * Serializable wrapper around a map from string keys to JSON values.
 */
package com.moengage.plugin.base.internal.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
data class UserIdentityData(val identity: Map<String, JsonElement>)
