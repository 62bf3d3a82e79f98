/*
 * Checks personalization attribute maps for required keys and tracks them as analytics events on
 * the SDK instance's task handler, so every public call returns before any event is recorded.
 * trackExperienceEvent submits one job that walks a list of experience maps, tracking each
 * complete map and passing incomplete ones to validate. trackOfferingEvent submits a job for a
 * single offering map and, for the offering-click event, also calls trackExperienceEvent with the
 * supplied experience map. Exceptions inside a job are caught and logged at error level, so they
 * never reach the caller.
 */
package com.moengage.campaigns.personalize.internal

import android.content.Context
import com.moengage.campaigns.core.internal.utils.attributesToProperties
import com.moengage.core.LogLevel
import com.moengage.core.analytics.MoEAnalyticsHelper
import com.moengage.core.internal.debugger.validate
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.model.SdkInstance

/**
 * Only the presence of the keys is checked, not their values or types; a map holding "experience"
 * but no "cid" returns false.
 */
internal fun isValidExperience(attributes: Map<String, Any>): Boolean {
    return attributes.containsKey("experience") &&
        attributes.containsKey("cid")
}

/**
 * All five offering keys must be present; a map missing only "moe_decision_policy_name" returns
 * false.
 */
internal fun isValidOffering(attributes: Map<String, Any>): Boolean {
    return attributes.containsKey("moe_offering_id") &&
        attributes.containsKey("moe_offering_name") &&
        attributes.containsKey("moe_offering_type") &&
        attributes.containsKey("moe_decision_policy_id") &&
        attributes.containsKey("moe_decision_policy_name")
}

/**
 * Each map in attributes becomes its own event under the same eventName, and keepNulls is passed
 * unchanged to attributesToProperties.
 */
internal fun trackExperienceEvent(
    context: Context,
    sdkInstance: SdkInstance,
    eventName: String,
    attributes: List<Map<String, Any>>,
    keepNulls: Boolean = false
) {
    sdkInstance.taskHandler.submit(
        Job("TRACK_EXPERIENCE_EVENT", false) {
            try {
                sdkInstance.logger.log(message = { "$TAG trackExperienceEvent(): eventName: $eventName, will track ${attributes.size} events" })

                // For example, three maps of which two are complete produce two tracked events and
                // one validate call.
                attributes.forEach {
                    sdkInstance.logger.log(
                        message = { "$TAG trackExperienceEvent(): attributes: $it" }
                    )
                    if (isValidExperience(it)) {
                        MoEAnalyticsHelper.trackEvent(
                            context = context,
                            eventName = eventName,
                            properties = attributesToProperties(it, keepNulls),
                            instanceId = sdkInstance.instanceMeta.instanceId
                        )
                    } else {
                        // Incomplete maps are never tracked; the exception is handed to validate
                        // rather than thrown here.
                        validate(
                            UnsupportedOperationException(
                                "Invalid `experience_context` attributes, " +
                                    "one or more keys are missing"
                            )
                        )
                    }
                }
            } catch (throwable: Throwable) {
                // Because the try wraps the whole loop, an exception on one map also skips every
                // later map in the same list.
                sdkInstance.logger.log(LogLevel.ERROR, throwable) {
                    "$TAG trackExperienceEvent(): "
                }
            }
        }
    )
}

/**
 * The offering event is tracked in a background job, and for "MOE_OFFERING_CLICKED" a second job
 * tracks the related experience click.
 */
internal fun trackOfferingEvent(
    context: Context,
    sdkInstance: SdkInstance,
    eventName: String,
    offeringAttributes: Map<String, Any>,
    keepNulls: Boolean = false,
    experienceAttributes: Map<String, Any>? = null
) {
    // The outer try guards submitting the jobs, and the inner try guards the work done inside the
    // job.
    try {
        sdkInstance.taskHandler.submit(
            Job("TRACK_OFFERING_EVENT", false) {
                try {
                    sdkInstance.logger.log {
                        "$TAG trackOfferingEvent(): eventName: $eventName, will track ${offeringAttributes.size}, " +
                            "events attributes: $offeringAttributes"
                    }
                    // An invalid offering map is not tracked, but it does not stop the experience
                    // click below.
                    if (isValidOffering(offeringAttributes)) {
                        MoEAnalyticsHelper.trackEvent(
                            context = context,
                            eventName = eventName,
                            properties = attributesToProperties(offeringAttributes, keepNulls),
                            instanceId = sdkInstance.instanceMeta.instanceId
                        )
                    } else {
                        validate(
                            UnsupportedOperationException(
                                "Invalid `offering_context` attributes, " +
                                    "one or more keys are missing"
                            )
                        )
                    }
                } catch (throwable: Throwable) {
                    sdkInstance.logger.log(LogLevel.ERROR, throwable) {
                        "$TAG trackOfferingEvent(): "
                    }
                }
            }
        )

        // This check runs on the calling thread, independent of whether the offering map passes
        // isValidOffering.
        if (eventName == "MOE_OFFERING_CLICKED") {
            // A null or empty experience map skips the click event; a non-empty map missing keys
            // is still passed on and then rejected by isValidExperience.
            if (!experienceAttributes.isNullOrEmpty()) {
                trackExperienceEvent(
                    context = context,
                    sdkInstance = sdkInstance,
                    eventName = "MOE_PERSONALIZATION_MESSAGE_CLICKED",
                    attributes = listOf(experienceAttributes),
                    keepNulls = keepNulls
                )
            }
        }
    } catch (throwable: Throwable) {
        sdkInstance.logger.log(LogLevel.ERROR, throwable) {
            "$TAG trackOfferingEvent(): "
        }
    }
}

/**
 * Prefixes every log message written by this file.
 */
private const val TAG = "CAMPAIGNS_CORE_1.3.0_Utils"
