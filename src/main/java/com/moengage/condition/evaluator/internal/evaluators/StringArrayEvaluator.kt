/*
 * Checks one string filter against a tracked JSON array of strings. Each element is read as text,
 * passed through getCaseSensitiveValue and wrapped in StringArrayDataType, which applies the
 * operator across the elements according to arrayFilterType. The single filter value is converted
 * lazily, so the IN branch, which reads value as an array, never reads it as a primitive.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.getCaseSensitiveValue
import com.moengage.condition.evaluator.internal.model.ArrayFilterType
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.StringArrayDataType
import com.moengage.condition.evaluator.internal.model.datatype.StringDataType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

/**
 * Class responsible for evaluating string array type of filters.
 */
internal class StringArrayEvaluator: Evaluator {

    /**
     * Prefixes every log line this evaluator writes.
     */
    private val tag = "ConditionEvaluator_StringArrayEvaluator"

    override fun evaluate(campaignAttributeFilter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }

        // With no filter value only EXISTS matches.
        if (campaignAttributeFilter.value == null) {
            LoggerHandler.log { "$tag evaluate(): filter value is null" }
            return campaignAttributeFilter.operator == SupportedOperator.EXISTS
        }

        // Both sides are lowered unless the filter is case sensitive.
        val caseSensitive = campaignAttributeFilter.caseSensitive
        // jsonArray throws when the tracked value is not an array. Each element's text content is
        // used, so a numeric element 5 is compared as "5", and a nested array or object throws.
        val trackedEventArrayAttributes = StringArrayDataType(trackedEventAttributes.jsonArray.map {
            StringDataType(getCaseSensitiveValue(it.jsonPrimitive.content, caseSensitive))
        })

        // As for double arrays, an empty tracked array never matches.
        if (trackedEventArrayAttributes.value.isEmpty()) {
            LoggerHandler.log { "$tag evaluate(): tracked value is empty" }
            return false
        }

        // As for double arrays, negate forces ANY_OF so that the inverted result means "none of".
        val arrayFilterType = if (!campaignAttributeFilter.negate) {
            // Without negate, a filter that gives no array filter type defaults to ANY_OF.
            campaignAttributeFilter.arrayFilterType ?: ArrayFilterType.ANY_OF
        } else {
            ArrayFilterType.ANY_OF
        }
        // by lazy means EXISTS, IN and unsupported operators never call jsonPrimitive on the
        // value; for an array value that call would throw.
        val filterValue by lazy {
            getCaseSensitiveValue(campaignAttributeFilter.value.jsonPrimitive.content, caseSensitive)
        }

        // The when result is returned; the unsupported branch returns false directly.
        return when (campaignAttributeFilter.operator) {
            SupportedOperator.EXISTS -> true
            SupportedOperator.EQUAL_TO -> trackedEventArrayAttributes.isEqual(filterValue, arrayFilterType)
            SupportedOperator.CONTAINS -> trackedEventArrayAttributes.contains(filterValue, arrayFilterType)
            SupportedOperator.STARTS_WITH -> trackedEventArrayAttributes.startsWith(filterValue, arrayFilterType)
            SupportedOperator.ENDS_WITH -> trackedEventArrayAttributes.endsWith(filterValue, arrayFilterType)
            // Here value must be a JSON array of strings.
            SupportedOperator.IN -> trackedEventArrayAttributes.isIn(campaignAttributeFilter.value.jsonArray.map {
                // Each IN element goes through the same case handling as the tracked elements
                // before isIn compares them.
                getCaseSensitiveValue(it.jsonPrimitive.content, caseSensitive)
            }, arrayFilterType)
            else -> {
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                // Operators without a branch here, such as GREATER_THAN or BETWEEN, log this line
                // and give false.
                return false
            }
        }
    }
}
