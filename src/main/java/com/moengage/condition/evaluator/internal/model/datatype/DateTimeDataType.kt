package com.moengage.condition.evaluator.internal.model.datatype

import com.moengage.condition.evaluator.internal.model.DateValueType
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.Instant
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime

/**
 * A date read in the device's default time zone. ABSOLUTE is an ISO-8601 date-time, with an offset
 * or "Z" (an instant) or without (a local date-time); RELATIVE is a signed number of days from now.
 */
internal class DateTimeDataType(value: String, valueType: DateValueType) {

    private val timeZone = TimeZone.currentSystemDefault()

    val value: LocalDateTime = when (valueType) {
        DateValueType.ABSOLUTE -> runCatching { Instant.parse(value).toLocalDateTime(timeZone) }
            .getOrElse { LocalDateTime.parse(value) }
        DateValueType.RELATIVE -> Clock.System.now().plus(value.toInt(), DateTimeUnit.DAY, timeZone)
            .toLocalDateTime(timeZone)
    }

    /**
     * Same calendar day, whatever the time.
     */
    fun on(other: LocalDateTime): Boolean = value.date == other.date

    fun after(other: LocalDateTime): Boolean = value > other

    fun before(other: LocalDateTime): Boolean = value < other

    /**
     * Both bounds are included.
     */
    fun isBetween(start: LocalDateTime, end: LocalDateTime): Boolean = value in start..end
}
