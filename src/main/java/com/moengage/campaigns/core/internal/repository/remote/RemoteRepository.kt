/*
 * Declares one network call that sends a click-track request and returns its NetworkResponse.
 */
package com.moengage.campaigns.core.internal.repository.remote

import com.moengage.campaigns.core.internal.model.ulink.UniversalLinkClickTrackRequestData
import com.moengage.core.internal.rest.NetworkResponse

internal interface RemoteRepository {

    fun syncUniversalLinkClick(request: UniversalLinkClickTrackRequestData): NetworkResponse
}
