/*
 * Decides whether a set of tracked event attributes satisfies a campaign filter condition tree.
 * The Map overload converts both arguments to JsonObject and delegates to the JsonObject overload.
 * That overload walks the "filters" array: an entry with its own "filter_operator" is a nested
 * group handled by evaluateFilters, and any other entry is decoded into an AttributeFilter and
 * checked by FilterConditionEvaluator. The parent's "filter_operator" combines the results with
 * early exit for OR and AND. evaluateFilters applies a group carrying "data_type" to each nested
 * object of the named attribute and recurses back into evaluate, and every message is routed
 * through LoggerHandler.
 */
package com.moengage.condition.evaluator

import com.moengage.condition.evaluator.internal.FilterConditionEvaluator
import com.moengage.condition.evaluator.internal.decodeJsonElement
import com.moengage.condition.evaluator.internal.model.AttributeFilter
import com.moengage.condition.evaluator.internal.model.SupportedFilterOperator
import com.moengage.condition.evaluator.internal.toJsonObject
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The entry point to evaluate a filter condition against the tracked event attributes
 *
 */
class ConditionEvaluator {
    /**
     * Prefixes every log message written by this class.
     */
    private val tag = "ConditionEvaluator_ConditionEvaluator"

    /**
     * @param campaignFilterCondition [Map] containing the filter conditions.
     * @param trackedEventAttributes [Map<String, Any>] containing the tracked event attributes.
     */
    fun evaluate(
        campaignFilterCondition: Map<String, Any>,
        trackedEventAttributes: Map<String, Any>
    ): Boolean {
        LoggerHandler.log {
            "$tag evaluate(): " +
                "campaignFilterCondition = $campaignFilterCondition, " +
                "trackedEventAttributes = $trackedEventAttributes"
        }
        // All evaluation logic lives in the JsonObject overload; this one only converts its
        // inputs.
        return evaluate(
            campaignFilterCondition.toJsonObject(),
            trackedEventAttributes.toJsonObject()
        )
    }

    /**
     * @param campaignFilterCondition [JsonObject] containing the filter conditions.
     * @param trackedEventAttributes [JsonObject] containing the tracked event attributes.
     */
    fun evaluate(
        campaignFilterCondition: JsonObject,
        trackedEventAttributes: JsonObject
    ): Boolean {
        LoggerHandler.log {
            "$tag evaluate(): campaignFilterCondition = $campaignFilterCondition, trackedEventAttributes = $trackedEventAttributes"
        }
        try {
            // If "filters" is present but is not a JSON array, jsonArray throws, and the catch
            // below returns false.
            val filters = campaignFilterCondition["filters"]?.jsonArray
            if (filters != null) {
                // This holds only the result of the most recent entry, which is what the final
                // return uses when no early exit fires.
                var isFilterSatisfied = false
                filters.forEach {
                    val campaignFilter = it.jsonObject
                    // A nested group is recognised only by its own "filter_operator" key.
                    isFilterSatisfied = if (campaignFilter.containsKey("filter_operator")) {
                        evaluateFilters(campaignFilter, trackedEventAttributes)
                    } else {
                        FilterConditionEvaluator(
                            campaignAttributeFilter = decodeJsonElement(AttributeFilter.serializer(), campaignFilter)
                        ).evaluate(trackedEventAttributes)
                    }

                    // The operator comes from the parent condition, not the entry, so it is the
                    // same on every pass.
                    val filterOperator =
                        campaignFilterCondition["filter_operator"]?.jsonPrimitive?.content
                    // Logical OR filter operator
                    if (filterOperator == SupportedFilterOperator.OR.value && isFilterSatisfied) {
                        // The first satisfied entry decides an OR group, so later entries are
                        // never evaluated.
                        LoggerHandler.log { "$tag evaluate(): success for OR condition" }
                        return true
                    }

                    // Logical AND filter operator
                    if (filterOperator == SupportedFilterOperator.AND.value && !isFilterSatisfied) {
                        // The first unsatisfied entry decides an AND group.
                        LoggerHandler.log { "$tag evaluate(): Failure for AND condition" }
                        return false
                    }
                }
                // For the Logical OR filter operator, the isFilterSatisfied will be false
                LoggerHandler.log {
                    "$tag evaluate(): evaluation success? ${(filters.size == 0 || isFilterSatisfied)}"
                }
                // An empty array yields true; otherwise the last entry's result decides. For
                // example, OR over [false, false] gives false, AND over [true, true] gives true,
                // and a missing or unknown operator over [false, true] gives true.
                return filters.size == 0 || isFilterSatisfied
            }
            LoggerHandler.log { "$tag evaluate(): no campaign filter available" }
            // A condition without "filters" matches any attributes.
            return true
        } catch (throwable: Throwable) {
            LoggerHandler.log(LogLevel.ERROR, throwable) { "$tag evaluate(): " }
            // Any failure, such as a filter that does not decode into AttributeFilter or JSON of
            // the wrong shape, makes the condition fail.
            return false
        }
    }

    /**
     * Evaluates a nested group, either against the whole attribute set or against each object
     * inside one named attribute.
     */
    private fun evaluateFilters(
        campaignFilter: JsonObject,
        trackedEventAttribute: JsonObject
    ): Boolean {
        LoggerHandler.log {
            "$tag evaluateFilters(): campaignFilter = $campaignFilter, trackedEventAttribute = $trackedEventAttribute"
        }
        if (campaignFilter.containsKey("data_type")) {
            val dataType = campaignFilter["data_type"]?.jsonPrimitive?.content
            val attributeName = campaignFilter["name"]?.jsonPrimitive?.content
            // This stays empty when the attribute name is null or the attribute is not tracked,
            // and the group then fails.
            var attributesArray = JsonArray(listOf())
            if (attributeName != null && trackedEventAttribute.containsKey(attributeName)) {
                // For "object", a single JSON object is wrapped as a one-element array; any other
                // data type expects the attribute to already be an array of objects.
                if (dataType == "object") {
                    trackedEventAttribute[attributeName]?.jsonObject?.let {
                        attributesArray = JsonArray(
                            attributesArray + it
                        )
                    }
                } else {
                    trackedEventAttribute[attributeName]?.jsonArray?.let {
                        attributesArray = it
                    }
                }
            }

            for (attribute in attributesArray) {
                // The same group is reused as the condition against each element. For example, if
                // "items" is [{"a":1},{"a":2}], the group matches when either element satisfies
                // it. A non-object element throws, which makes the enclosing evaluate call return
                // false.
                if (evaluate(campaignFilter, attribute.jsonObject)) {
                    LoggerHandler.log { "$tag evaluateFilters(): success" }
                    return true
                }
            }
            LoggerHandler.log { "$tag evaluateFilters(): failed, no matching attribute" }
            return false
        }
        // A group without "data_type" is evaluated against the full attribute set.
        return evaluate(campaignFilter, trackedEventAttribute)
    }
}
