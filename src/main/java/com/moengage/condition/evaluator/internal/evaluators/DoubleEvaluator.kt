package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.DoubleDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

/**
 * Class responsible for evaluating double type of filters.
 */
internal class DoubleEvaluator: Evaluator {

    /**
     * Prefixes every log line this evaluator writes.
     */
    private val tag = "ConditionEvaluator_DoubleEvaluator"

    override fun evaluate(campaignAttributeFilter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }

        // With no filter value only EXISTS matches.
        if (campaignAttributeFilter.value == null) {
            LoggerHandler.log { "$tag evaluate(): filter value is null" }
            return campaignAttributeFilter.operator == SupportedOperator.EXISTS
        }

        // A tracked value that is not a number throws, and the caller's catch gives false.
        val trackedEventAttribute = DoubleDataType(trackedEventAttributes.jsonPrimitive.double)

        // The when result is returned; the branches that return false leave the method directly.
        return when (campaignAttributeFilter.operator) {
            SupportedOperator.EXISTS -> true
            // JsonPrimitive.double parses the primitive's text content, so a quoted "18" gives the
            // same 18.0 as a bare 18.
            SupportedOperator.EQUAL_TO -> trackedEventAttribute.isEqual(campaignAttributeFilter.value.jsonPrimitive.double)
            SupportedOperator.GREATER_THAN -> trackedEventAttribute.isGreaterThan(campaignAttributeFilter.value.jsonPrimitive.double)
            SupportedOperator.LESS_THAN -> trackedEventAttribute.isLessThan(campaignAttributeFilter.value.jsonPrimitive.double)
            SupportedOperator.BETWEEN -> {
                // value1 is checked only here, so every other operator ignores it.
                if (campaignAttributeFilter.value1 == null) {
                    LoggerHandler.log { "$tag evaluate(): value1 can't be null for between operator" }
                    return false
                }
                // For value 18 and value1 30, a tracked 25 is tested with isInBetween(18.0, 30.0).
                trackedEventAttribute.isInBetween(
                    campaignAttributeFilter.value.jsonPrimitive.double,
                    campaignAttributeFilter.value1.jsonPrimitive.double
                )
            }
            // Here value must be a JSON array of numbers.
            SupportedOperator.IN -> campaignAttributeFilter.value.jsonArray.any {
                // isEqual is called on each element until one returns true, and an empty array
                // gives false.
                trackedEventAttribute.isEqual(it.jsonPrimitive.double)
            }
            else -> {
                // Operators without a branch here, such as CONTAINS or STARTS_WITH, log this line
                // and give false.
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                return false
            }
        }
    }
}
