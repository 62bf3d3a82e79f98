/*
 * Wraps the raw config response text as an inline, usually unboxed, String type.
 */
package com.moengage.core.internal.model.network.config

@JvmInline
value class ConfigApiResponseData(val data: String)
