/*
 * Decides whether one tracked event attribute, read as a JSON string, satisfies a single string
 * filter of a campaign. Both the tracked value and the filter value go through
 * getCaseSensitiveValue with the same flag, so the StringDataType comparisons see the two sides in
 * matching form. A null filter value is settled before anything is read. Any operator outside the
 * six string ones yields false.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.getCaseSensitiveValue
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.StringDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

/**
 * Class responsible for evaluating string type of filters.
 */
internal class StringEvaluator: Evaluator {

    /**
     * Prefix for every log line written here.
     */
    private val tag = "ConditionEvaluator_StringEvaluator"

    /**
     * Throws if trackedEventAttributes is not a JSON primitive, since jsonPrimitive is read
     * without a check.
     */
    override fun evaluate(campaignAttributeFilter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }

        // With no filter value only EXISTS matches.
        if (campaignAttributeFilter.value == null) {
            LoggerHandler.log { "$tag evaluate(): filter value is null" }
            // Every operator except EXISTS gives false when no value was given.
            return campaignAttributeFilter.operator == SupportedOperator.EXISTS
        }

        // Both sides are lowered unless the filter is case sensitive.
        val caseSensitive = campaignAttributeFilter.caseSensitive
        val trackedEventAttribute =
            StringDataType(getCaseSensitiveValue(trackedEventAttributes.jsonPrimitive.content, caseSensitive))
        // Lazy, because IN carries a JSON array, and reading an array through jsonPrimitive would
        // throw. EXISTS and IN never touch this value.
        val filterValue by lazy {
            getCaseSensitiveValue(campaignAttributeFilter.value.jsonPrimitive.content, caseSensitive)
        }

        return when (campaignAttributeFilter.operator) {
            SupportedOperator.EXISTS -> true
            SupportedOperator.EQUAL_TO -> trackedEventAttribute.isEqual(filterValue)
            SupportedOperator.CONTAINS -> trackedEventAttribute.contains(filterValue)
            SupportedOperator.STARTS_WITH -> trackedEventAttribute.startsWith(filterValue)
            SupportedOperator.ENDS_WITH -> trackedEventAttribute.endsWith(filterValue)
            // Here value must be a JSON array of strings.
            SupportedOperator.IN -> campaignAttributeFilter.value.jsonArray.any {
                // Each array entry gets the same case handling, so for ["a","b"] and tracked "b"
                // the second entry matches.
                trackedEventAttribute.isEqual(getCaseSensitiveValue(it.jsonPrimitive.content, caseSensitive))
            }
            else -> {
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                // Returns from evaluate itself; every unlisted operator ends up here.
                return false
            }
        }
    }
}
