package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.internal.model.AttributeFilter
import kotlinx.serialization.json.JsonElement

/**
 * Evaluates one data type's filters against the tracked value of the filter's attribute. The
 * operator is judged in its positive form; the caller applies negate.
 */
internal interface Evaluator {

    fun evaluate(campaignAttributeFilter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean
}
