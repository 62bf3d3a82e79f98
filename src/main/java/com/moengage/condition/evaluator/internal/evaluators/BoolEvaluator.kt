/*
 * Evaluates a boolean attribute filter against one tracked value and supports only EXISTS and
 * EQUAL_TO. Any other operator yields false. Negation is not applied here.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.BoolDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonPrimitive

/**
 * Class responsible for evaluating bool type of filters.
 */
internal class BoolEvaluator: Evaluator {

    private val tag = "ConditionEvaluator_BoolEvaluator"

    override fun evaluate(campaignAttributeFilter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }

        // A filter without a value can only test for existence, so only EXISTS passes.
        if (campaignAttributeFilter.value == null) {
            LoggerHandler.log { "$tag evaluate(): filter value is null" }
            return campaignAttributeFilter.operator == SupportedOperator.EXISTS
        }

        return when (campaignAttributeFilter.operator) {
            // Reaching here means the attribute element was supplied, so EXISTS holds without
            // reading it.
            SupportedOperator.EXISTS -> true
            SupportedOperator.EQUAL_TO -> {
                // Both sides are read as JSON booleans. A non-primitive or non-boolean element
                // makes jsonPrimitive or boolean throw instead of returning false.
                val trackedEventAttribute = BoolDataType(trackedEventAttributes.jsonPrimitive.boolean)
                val filterValue = campaignAttributeFilter.value.jsonPrimitive.boolean
                trackedEventAttribute.isEqual(filterValue)
            }
            else -> {
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                return false
            }
        }
    }
}
