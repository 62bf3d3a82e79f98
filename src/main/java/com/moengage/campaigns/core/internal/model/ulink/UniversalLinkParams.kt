/*
 * Gives the campaign info string its own type, usually stored unboxed.
 */
package com.moengage.campaigns.core.internal.model.ulink

@JvmInline
internal value class UniversalLinkParams(val campaignInfo: String)
