/*
 * Exercises ConditionEvaluator on filter groups: a group has a filter_operator and a filters list.
 * Each leaf filter gives an attribute name, data_type, operator and value. Groups can nest under
 * object or array attributes. eval parses both JSON strings into JsonObjects, and leaf wraps a
 * single filter on attribute "a" in an "and" group, so most lines test one operator case. The
 * tests cover the Map overload, case sensitivity, negate, array any-of and all-of, absolute and
 * relative dates, group logic, and error paths, which are logged with a throwable through
 * LoggerHandler.
 */
package com.moengage.condition.evaluator

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Instant
import java.time.LocalDate

class ConditionEvaluatorTest {

    /**
     * A new evaluator per call means no state can carry from one case to the next.
     */
    private fun eval(filter: String, attributes: String) = ConditionEvaluator().evaluate(
        Json.parseToJsonElement(filter).jsonObject, Json.parseToJsonElement(attributes).jsonObject
    )

    /** One filter of [type] (extra keys in [more]) on attribute "a", checked against `{"a": tracked}`. */
    private fun leaf(type: String, op: String, value: String?, tracked: String, more: String = "") = eval(
        """{"filter_operator":"and","filters":[{"name":"a","data_type":"$type","operator":"$op"""" +
            (value?.let { ""","value":$it""" } ?: "") + "$more}]}",
        """{"a":$tracked}"""
    )

    /**
     * Quoted ISO instant n days from now, for example days(-2) is 172800 seconds ago. It is used
     * for relative-date cases, which are measured from the current time.
     */
    private fun days(n: Long) = "\"${Instant.now().plusSeconds(n * 86_400)}\""

    @Test
    fun evaluatesMapAndJsonFormsWithNestedGroupsAndLogs() {
        val lines = mutableListOf<Pair<LogLevel, String>>()
        // The logger is global in LoggerHandler and keyed by name. Calling message() here forces
        // the lazy text so it can be searched later.
        LoggerHandler.setLogger("test", object : Logger {
            override fun log(logLevel: LogLevel, throwable: Throwable?, message: () -> String) {
                lines += logLevel to message()
            }
        })
        val and = mapOf(
            "filter_operator" to "and",
            "filters" to listOf(
                mapOf("name" to "city", "operator" to "equal_to", "value" to "Pune", "data_type" to "string"),
                mapOf("name" to "price", "operator" to "greater_than", "value" to 10, "data_type" to "double")
            )
        )
        // "Pune" matches "pune" because string equality ignores case by default, and the int 12
        // passes greater_than 10 as a double.
        assertTrue(ConditionEvaluator().evaluate(and, mapOf("city" to "pune", "price" to 12)))
        // Price 5 fails greater_than 10, so the "and" group fails even though the city matches.
        assertFalse(ConditionEvaluator().evaluate(and, mapOf("city" to "pune", "price" to 5)))
        val nested = """{"filter_operator":"or","filters":[
            {"name":"paid","data_type":"bool","operator":"equal_to","value":true},
            {"filter_operator":"and","name":"user","data_type":"object","filters":[
                {"name":"tier","data_type":"string","operator":"equal_to","value":"gold"}]},
            {"filter_operator":"and","name":"items","data_type":"array","filters":[
                {"name":"sku","data_type":"string","operator":"equal_to","value":"x1"},
                {"name":"qty","data_type":"double","operator":"greater_than","value":1}]}]}"""
        // The items group needs one element that meets both of its filters. The first element has
        // sku x1 but qty 1, and the second has qty 5 but sku y, so no element passes; tier silver
        // and paid false fail too.
        assertFalse(eval(nested, """{"paid":false,"user":{"tier":"silver"},"items":[{"sku":"x1","qty":1},{"sku":"y","qty":5}]}"""))
        // "Gold" matches "gold" ignoring case, and the absent items attribute does not matter
        // under "or".
        assertTrue(eval(nested, """{"paid":false,"user":{"tier":"Gold"}}"""))
        // The second element, with sku x1 and qty 2, meets both filters of the items group, so the
        // "or" passes.
        assertTrue(eval(nested, """{"paid":false,"items":[{"sku":"y","qty":5},{"sku":"x1","qty":2}]}"""))
        assertTrue(eval(nested, """{"paid":true}"""))
        assertTrue(lines.any { it.second.contains("success for OR condition") })
        // Once the logger is removed, a further evaluation must add no lines.
        LoggerHandler.removeLogger("test")
        val count = lines.size
        eval(nested, """{"paid":true}""")
        assertEquals(count, lines.size)
    }

    @Test
    fun stringOperatorsCaseSensitivityAndNegate() {
        assertTrue(leaf("string", "equal_to", "\"Pune\"", "\"PUNE\""))
        // case_sensitive true turns the same comparison into an exact match, so "PUNE" no longer
        // equals "Pune".
        assertFalse(leaf("string", "equal_to", "\"Pune\"", "\"PUNE\"", ""","case_sensitive":true"""))
        assertTrue(leaf("string", "contains", "\"UN\"", "\"pune\""))
        assertFalse(leaf("string", "contains", "\"UN\"", "\"pune\"", ""","case_sensitive":true"""))
        assertTrue(leaf("string", "starts_with", "\"pu\"", "\"Pune\""))
        assertFalse(leaf("string", "starts_with", "\"ne\"", "\"Pune\""))
        assertTrue(leaf("string", "ends_with", "\"NE\"", "\"pune\""))
        // "in" passes when the tracked value equals any list entry, ignoring case here.
        assertTrue(leaf("string", "in", """["Goa","PUNE"]""", "\"pune\""))
        assertFalse(leaf("string", "in", """["Goa"]""", "\"pune\""))
        // negate inverts a filter that would otherwise match.
        assertFalse(leaf("string", "equal_to", "\"pune\"", "\"pune\"", ""","negate":true"""))
        assertTrue(leaf("string", "exists", null, "\"x\""))
        // Absent attribute: only a negated EXISTS passes.
        assertTrue(eval("""{"filters":[{"name":"b","data_type":"string","operator":"exists","negate":true}]}""", "{}"))
        assertFalse(eval("""{"filters":[{"name":"b","data_type":"string","operator":"equal_to","value":"x","negate":true}]}""", "{}"))
    }

    @Test
    fun boolAndDoubleOperators() {
        assertTrue(leaf("bool", "equal_to", "false", "false"))
        assertFalse(leaf("bool", "equal_to", "true", "false"))
        // Numbers compare as doubles, so the value 3 equals the tracked 3.0.
        assertTrue(leaf("double", "equal_to", "3", "3.0"))
        assertFalse(leaf("double", "greater_than", "3", "3"))
        assertTrue(leaf("double", "greater_than", "3", "3.5"))
        assertTrue(leaf("double", "less_than", "3", "2"))
        assertFalse(leaf("double", "less_than", "3", "4"))
        // between is inclusive at both ends, value to value1: 1 and 5 pass, 6 fails.
        assertTrue(leaf("double", "between", "1", "1", ""","value1":5"""))
        assertTrue(leaf("double", "between", "1", "5", ""","value1":5"""))
        assertFalse(leaf("double", "between", "1", "6", ""","value1":5"""))
        // Without value1, between is expected to fail.
        assertFalse(leaf("double", "between", "1", "3"))
        assertTrue(leaf("double", "in", "[1,2]", "2"))
        assertTrue(leaf("double", "greater_than", "3", "2", ""","negate":true"""))
    }

    @Test
    fun arrayOperatorsAnyOfAllOfAndNegate() {
        val all = ""","array_filter_type":"all_of""""
        // Without array_filter_type, one matching element is enough, so "a" matches "A" ignoring
        // case.
        assertTrue(leaf("array_string", "equal_to", "\"A\"", """["a","b"]"""))
        // all_of needs every element to match, and "b" does not.
        assertFalse(leaf("array_string", "equal_to", "\"A\"", """["a","b"]""", all))
        assertTrue(leaf("array_string", "starts_with", "\"x\"", """["xa","Xb"]""", all))
        assertFalse(leaf("array_string", "starts_with", "\"x\"", """["xa","Xb"]""", "$all,\"case_sensitive\":true"))
        assertTrue(leaf("array_string", "contains", "\"n\"", """["pune","goa"]"""))
        assertTrue(leaf("array_string", "ends_with", "\"a\"", """["pune","goa"]"""))
        // With all_of and "in", each element must be in the list: "Pune" and "GOA" both are,
        // ignoring case. In the next case "pune" is not.
        assertTrue(leaf("array_string", "in", """["goa","pune"]""", """["Pune","GOA"]""", all))
        assertFalse(leaf("array_string", "in", """["goa"]""", """["pune","goa"]""", all))
        // negate means "none of", whatever array_filter_type says
        assertFalse(leaf("array_string", "equal_to", "\"a\"", """["a","b"]""", "$all,\"negate\":true"))
        assertTrue(leaf("array_string", "equal_to", "\"c\"", """["a","b"]""", ""","negate":true"""))
        // An empty array has no element to match, so an any-of filter fails.
        assertFalse(leaf("array_string", "equal_to", "\"a\"", "[]"))
        assertTrue(leaf("array_double", "greater_than", "2", "[1,3]"))
        // Under all_of, element 1 fails greater_than 2, so the array fails although 3 passes.
        assertFalse(leaf("array_double", "greater_than", "2", "[1,3]", all))
        assertTrue(leaf("array_double", "less_than", "4", "[1,3]", all))
        // between on arrays is inclusive too, so 1 and 3 both lie in 1..3 under all_of.
        assertTrue(leaf("array_double", "between", "1", "[1,3]", "$all,\"value1\":3"))
        assertTrue(leaf("array_double", "equal_to", "3", "[1,3]"))
        assertFalse(leaf("array_double", "in", "[2,3]", "[1,2]", all))
        assertTrue(leaf("array_double", "in", "[2,3]", "[1,2]"))
        assertTrue(leaf("array_double", "equal_to", "5", "[1,3]", ""","negate":true"""))
    }

    @Test
    fun dateAbsoluteAndRelative() {
        val abs = ""","value_type":"absolute""""
        val rel = ""","value_type":"relative""""
        val t = "\"2024-05-10T10:00:00Z\""
        // Absolute dates compare full instants: 2024-05-10T10:00Z is before 05-11 and after 05-09.
        assertTrue(leaf("date", "before", "\"2024-05-11T00:00:00Z\"", t, abs))
        assertFalse(leaf("date", "before", "\"2024-05-09T00:00:00Z\"", t, abs))
        assertTrue(leaf("date", "after", "\"2024-05-09T00:00:00Z\"", t, abs))
        assertFalse(leaf("date", "after", "\"2024-05-11T00:00:00Z\"", t, abs))
        val between = ""","value1":"2024-05-11T00:00:00Z"$abs"""
        assertTrue(leaf("date", "between", "\"2024-05-09T00:00:00Z\"", t, between))
        // A start of 11:00 on the same day is later than the tracked 10:00, so between fails.
        assertFalse(leaf("date", "between", "\"2024-05-10T11:00:00Z\"", t, between))
        // "on" compares calendar days and ignores the time of day. These strings carry no zone.
        assertTrue(leaf("date", "on", "\"2024-05-10T23:00:00\"", "\"2024-05-10T01:00:00\"", abs))
        assertFalse(leaf("date", "on", "\"2024-05-11T00:00:00\"", "\"2024-05-10T23:00:00\"", abs))
        assertTrue(leaf("date", "today", null, days(0), abs))
        assertFalse(leaf("date", "today", null, "\"${LocalDate.now().minusDays(1)}T12:00:00\"", abs))
        // Relative values count days from now. in_the_last -7 means within the past seven days:
        // two days ago passes, while nine days ago and two days ahead fail.
        assertTrue(leaf("date", "in_the_last", "-7", days(-2), rel))
        assertFalse(leaf("date", "in_the_last", "-7", days(-9), rel))
        assertFalse(leaf("date", "in_the_last", "-7", days(2), rel))
        assertTrue(leaf("date", "in_the_next", "7", days(2), rel))
        assertFalse(leaf("date", "in_the_next", "7", days(-2), rel))
        // Relative before -3 passes for dates earlier than three days ago, and after -3 for later
        // ones.
        assertTrue(leaf("date", "before", "-3", days(-4), rel))
        assertTrue(leaf("date", "after", "-3", days(-2), rel))
        // Relative "on" -1 means yesterday's date, so noon yesterday passes and now does not.
        assertTrue(leaf("date", "on", "-1", "\"${LocalDate.now().minusDays(1)}T12:00:00\"", rel))
        assertFalse(leaf("date", "on", "-1", days(0), rel))
        assertFalse(leaf("date", "today", null, days(0))) // value_type missing
    }

    @Test
    fun logicAndErrorPaths() {
        // f builds a double filter on attribute "a" against the value 1. group puts greater_than
        // and less_than under the given operator, so both can never hold at once.
        val f = { op: String -> """{"name":"a","data_type":"double","operator":"$op","value":1}""" }
        val group = { v: String -> """{"filter_operator":$v,"filters":[${f("greater_than")},${f("less_than")}]}""" }
        assertFalse(eval(group("\"and\""), """{"a":2}"""))
        assertTrue(eval(group("\"or\""), """{"a":2}"""))
        // Comparisons are strict, so a = 1 fails both filters and even "or" fails.
        assertFalse(eval(group("\"or\""), """{"a":1}"""))
        // unknown operator: only the last filter counts
        assertFalse(eval(group("\"xor\""), """{"a":2}"""))
        // A filter with no filters key passes, as does an empty filters list.
        assertTrue(eval("{}", """{"a":2}"""))
        assertTrue(eval("""{"filters":[]}""", "{}"))
        val lines = mutableListOf<Pair<LogLevel, Throwable?>>()
        LoggerHandler.setLogger("err", object : Logger {
            override fun log(logLevel: LogLevel, throwable: Throwable?, message: () -> String) {
                lines += logLevel to throwable
            }
        })
        // Each of the five calls below hits a malformed input: filters as an object, no operator,
        // unknown data_type, text compared as a double, and an unparsable date. Each must return
        // false and log an ERROR with a throwable.
        try {
            assertFalse(eval("""{"filters":{}}""", "{}"))
            assertFalse(eval("""{"filters":[{"name":"a","data_type":"double"}]}""", """{"a":1}"""))
            assertFalse(eval("""{"filters":[{"name":"a","data_type":"float","operator":"exists"}]}""", """{"a":1}"""))
            assertFalse(eval("""{"filters":[${f("greater_than")}]}""", """{"a":"many"}"""))
            assertFalse(leaf("date", "after", "\"yesterday\"", "\"2024-05-10T10:00:00Z\"", ""","value_type":"absolute""""))
            assertEquals(5, lines.count { it.first == LogLevel.ERROR && it.second != null })
        } finally {
            // Removing the logger in finally keeps it from receiving logs from later tests, even
            // when an assertion fails.
            LoggerHandler.removeLogger("err")
        }
        // no data_type: the filter fails, negated it passes
        assertFalse(eval("""{"filters":[{"name":"a","operator":"exists"}]}""", """{"a":1}"""))
        assertTrue(eval("""{"filters":[{"name":"a","operator":"exists","negate":true}]}""", """{"a":1}"""))
        // nested array group on a missing attribute fails
        assertFalse(eval("""{"filter_operator":"and","filters":[{"filter_operator":"and","name":"i","data_type":"array","filters":[]}]}""", "{}"))
    }
}
