/*
 * Evaluates a date attribute filter. The tracked value is wrapped as an absolute DateTimeDataType
 * and compared with one or two filter dates built from the filter's valueType. Operators that need
 * no filter value, TODAY and EXISTS, are handled first. The rest read value, and BETWEEN also
 * reads value1. Relative windows use the current time in the system default time zone.
 */
package com.moengage.condition.evaluator.internal.evaluators

import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.DateValueType
import com.moengage.condition.evaluator.internal.model.SupportedOperator
import com.moengage.condition.evaluator.internal.model.datatype.DateTimeDataType
import kotlinx.datetime.Clock
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonPrimitive

/**
 * Class responsible for evaluating date type of filters.
 */
internal class DateEvaluator: Evaluator {
    private val tag = "ConditionEvaluator_DateEvaluator"

    override fun evaluate(campaignAttributeFilter: AttributeFilter, trackedEventAttributes: JsonElement): Boolean {
        LoggerHandler.log { "$tag evaluate(): $trackedEventAttributes" }

        // valueType is checked before anything else, so even EXISTS fails when it is missing.
        if (campaignAttributeFilter.valueType == null) {
            LoggerHandler.log { "$tag evaluate(): valueType can't be null for date type" }
            return false
        }

        // The tracked value is always parsed as absolute, while filter values follow the filter's
        // valueType.
        val trackedEventAttribute = DateTimeDataType(trackedEventAttributes.jsonPrimitive.content, DateValueType.ABSOLUTE)

        if (campaignAttributeFilter.value == null)  {
            return when (campaignAttributeFilter.operator) {
                // TODAY compares the tracked date with the current local date-time, so the result
                // depends on the device clock and time zone.
                SupportedOperator.TODAY -> trackedEventAttribute.on(Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()))
                SupportedOperator.EXISTS -> true
                else -> false
            }
        }

        val filterDateAttribute1 = DateTimeDataType(campaignAttributeFilter.value.jsonPrimitive.content, campaignAttributeFilter.valueType)
        val filterDateAttributeValue1 = filterDateAttribute1.value

        return when(campaignAttributeFilter.operator) {
            SupportedOperator.AFTER -> trackedEventAttribute.after(filterDateAttributeValue1)
            SupportedOperator.BEFORE -> trackedEventAttribute.before(filterDateAttributeValue1)
            SupportedOperator.BETWEEN -> {
                // BETWEEN fails outright without a second bound.
                if (campaignAttributeFilter.value1 == null) {
                    LoggerHandler.log { "$tag evaluate(): value1 can't be null for between operator" }
                    return false
                }
                val filterDateAttribute2 = DateTimeDataType(campaignAttributeFilter.value1.jsonPrimitive.content, campaignAttributeFilter.valueType)
                val filterDateAttributeValue2 = filterDateAttribute2.value
                trackedEventAttribute.isBetween(filterDateAttributeValue1, filterDateAttributeValue2)
            }
            // IN_THE_LAST spans from the filter date up to now, and IN_THE_NEXT spans from now up
            // to the filter date. The filter date is therefore expected to sit on the matching
            // side of now.
            SupportedOperator.IN_THE_LAST -> trackedEventAttribute.isBetween(filterDateAttributeValue1, Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()))
            SupportedOperator.IN_THE_NEXT -> trackedEventAttribute.isBetween(Clock.System.now().toLocalDateTime(TimeZone.currentSystemDefault()), filterDateAttributeValue1)
            SupportedOperator.ON -> trackedEventAttribute.on(filterDateAttributeValue1)
            else -> {
                LoggerHandler.log { "$tag evaluate(): operator not supported" }
                return false
            }
        }
    }
}
