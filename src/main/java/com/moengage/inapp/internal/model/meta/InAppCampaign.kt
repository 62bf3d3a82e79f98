package com.moengage.inapp.internal.model.meta

/**
 * An in-app campaign sent along with a campaigns request.
 */
internal class InAppCampaign
