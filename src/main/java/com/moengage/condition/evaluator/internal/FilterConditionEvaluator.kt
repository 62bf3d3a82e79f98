/*
 * Decides whether one event's attributes satisfy a single attribute filter. evaluate looks up the
 * filter's attribute name in the payload, picks an Evaluator for the filter's data type, runs it,
 * and inverts the outcome when the filter is negated. A missing payload or a missing attribute
 * returns early, before any evaluator is built. In those cases the result depends only on the
 * negate flag and the EXISTS operator.
 */
package com.moengage.condition.evaluator.internal

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.evaluators.BoolEvaluator
import com.moengage.condition.evaluator.internal.evaluators.DateEvaluator
import com.moengage.condition.evaluator.internal.evaluators.DoubleArrayEvaluator
import com.moengage.condition.evaluator.internal.evaluators.DoubleEvaluator
import com.moengage.condition.evaluator.internal.evaluators.Evaluator
import com.moengage.condition.evaluator.internal.evaluators.StringArrayEvaluator
import com.moengage.condition.evaluator.internal.evaluators.StringEvaluator
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedDataType
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import kotlinx.serialization.json.JsonObject

/**
 * Class responsible for evaluating a payload with the provided filter.
 */
internal class FilterConditionEvaluator(private val campaignAttributeFilter: AttributeFilter) {

    private val tag = "ConditionEvaluator_FilterConditionEvaluator"

    /**
     * Get Evaluator for the given data type
     */
    private fun getDataTypeEvaluator(type: SupportedDataType): Evaluator {
        // A fresh evaluator is built on each call. The when has no else branch, so it compiles
        // only while every SupportedDataType value has a case here.
        return when (type) {
            SupportedDataType.STRING -> StringEvaluator()
            SupportedDataType.BOOL -> BoolEvaluator()
            SupportedDataType.DOUBLE -> DoubleEvaluator()
            SupportedDataType.ARRAY_STRING -> StringArrayEvaluator()
            SupportedDataType.ARRAY_DOUBLE -> DoubleArrayEvaluator()
            SupportedDataType.DATE -> DateEvaluator()
        }
    }

    /**
     * Evaluates the payload with the filter. Returns true if the payload satisfies the filter
     * @param trackedEventAttributes Payload attributes of the triggered event
     */
    fun evaluate(trackedEventAttributes: JsonObject?): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }
        // With no payload at all, a negated filter passes and a plain one fails.
        if (trackedEventAttributes == null) {
            LoggerHandler.log { "$tag evaluate(): tracked attribute filter null with negate ${campaignAttributeFilter.negate}" }
            return campaignAttributeFilter.negate
        }

        val trackedEventFilterAttribute = trackedEventAttributes[campaignAttributeFilter.name]
        // An absent attribute passes only for a negated EXISTS filter. Every other filter fails
        // here, whatever its negate flag.
        if (trackedEventFilterAttribute == null) {
            LoggerHandler.log { "$tag evaluate(): no value exist for ${campaignAttributeFilter.name}" }
            return campaignAttributeFilter.operator == SupportedOperator.EXISTS && campaignAttributeFilter.negate
        }

        var isFilterSatisfied = false

        // With no data type, no evaluator runs and the result stays false, which negate then turns
        // into true.
        campaignAttributeFilter.dataType?.let {
            isFilterSatisfied = getDataTypeEvaluator(it).evaluate(campaignAttributeFilter, trackedEventFilterAttribute)
        }

        LoggerHandler.log { "$tag evaluate(): isFilterSatisfied = $isFilterSatisfied, negate = ${campaignAttributeFilter.negate}" }

        // Negation is applied once here for all data types. For example, a satisfied EQUAL_TO with
        // negate set returns false.
        if (campaignAttributeFilter.negate)
            return !isFilterSatisfied

        return isFilterSatisfied
    }
}
