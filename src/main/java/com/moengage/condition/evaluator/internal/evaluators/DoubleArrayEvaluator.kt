/*
 * Evaluates a numeric filter against an array-valued attribute. Every tracked element is read as a
 * double, and the per-element results are combined as ANY_OF or ALL_OF. The comparison operators
 * delegate to DoubleArrayDataType, while IN is checked inline against a list of filter numbers.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.ArrayFilterType
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.DoubleArrayDataType
import com.moengage.condition.evaluator.internal.model.datatype.DoubleDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

/**
 * Class responsible for evaluating double array type of filters.
 */
internal class DoubleArrayEvaluator: Evaluator {

    private val tag = "ConditionEvaluator_DoubleArrayEvaluator"

    override fun evaluate(campaignAttributeFilter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }

        // Without a filter value, only EXISTS passes, and the tracked array is not read.
        if (campaignAttributeFilter.value == null) {
            LoggerHandler.log { "$tag evaluate(): filter value or arrayFilterType is null" }
            return campaignAttributeFilter.operator == SupportedOperator.EXISTS
        }

        // Each element must be a JSON number. A non-array attribute or a non-numeric element
        // throws instead of returning false.
        val trackedEventArrayAttributes = DoubleArrayDataType(trackedEventAttributes.jsonArray.map { doubleTypeAttribute ->
            DoubleDataType(doubleTypeAttribute.jsonPrimitive.double)
        })

        // An empty tracked array fails every operator, ALL_OF included. A negated filter at the
        // caller turns this into true.
        if (trackedEventArrayAttributes.value.isEmpty()) {
            LoggerHandler.log { "$tag evaluate(): tracked value is empty" }
            return false
        }

        // With negate set, the mode is forced to ANY_OF, so after the caller inverts the result
        // the filter means that no element matches. Otherwise the filter's own mode is used,
        // defaulting to ANY_OF.
        val arrayFilterType = if (!campaignAttributeFilter.negate) {
            campaignAttributeFilter.arrayFilterType ?: ArrayFilterType.ANY_OF
        } else {
            ArrayFilterType.ANY_OF
        }

        return when(campaignAttributeFilter.operator) {
            SupportedOperator.EQUAL_TO -> trackedEventArrayAttributes.isEqual(campaignAttributeFilter.value.jsonPrimitive.double, arrayFilterType)

            SupportedOperator.GREATER_THAN ->  trackedEventArrayAttributes.isGreaterThan(campaignAttributeFilter.value.jsonPrimitive.double, arrayFilterType)

            SupportedOperator.LESS_THAN -> trackedEventArrayAttributes.isLessThan(campaignAttributeFilter.value.jsonPrimitive.double, arrayFilterType)

            SupportedOperator.BETWEEN -> {
                if (campaignAttributeFilter.value1 == null) {
                    LoggerHandler.log { "$tag evaluate(): value1 can't be null for between operator" }
                    return false
                }

                val filterArrayAttribute2 = campaignAttributeFilter.value1.jsonPrimitive.double
                trackedEventArrayAttributes.isInBetween(campaignAttributeFilter.value.jsonPrimitive.double, filterArrayAttribute2, arrayFilterType)
            }

            SupportedOperator.IN -> {
                // For IN the filter value must be a JSON array, unlike the other operators, which
                // read a single number.
                val filterDoubleAttributes = campaignAttributeFilter.value.jsonArray.map {
                    it.jsonPrimitive.double
                }
                // The loop makes one pass with early exit: ANY_OF returns at the first element
                // found in the list, and ALL_OF returns at the first element missing from it.
                // Example: tracked [1, 5] with filter [1, 2]; ANY_OF returns true at 1, and ALL_OF
                // returns false at 5.
                for (attribute in trackedEventArrayAttributes.value) {
                    val isAvailable = attribute.value in filterDoubleAttributes
                    if (isAvailable && (arrayFilterType == ArrayFilterType.ANY_OF))
                        return true
                    else if (!isAvailable && (arrayFilterType == ArrayFilterType.ALL_OF))
                        return false
                }
                // Reaching the end means ANY_OF found no member, giving false, or ALL_OF found
                // none missing, giving true.
                return arrayFilterType == ArrayFilterType.ALL_OF
            }
            else -> {
                // EXISTS with a non-null filter value also lands here and returns false.
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                return false
            }
        }
    }
}
