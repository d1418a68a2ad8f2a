package ru.b2g.world_of_quests.util

import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.format
import kotlinx.datetime.format.DateTimeFormat
import kotlinx.datetime.format.char
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Instant

private val MOSCOW_ZONE: TimeZone = TimeZone.of("Europe/Moscow")

private val YYYY_MM_DD: DateTimeFormat<LocalDate> =
    LocalDate.Format {
        year()
        char('-')
        monthNumber()
        char('-')
        day()
    }

/** Дата в часовом поясе Москва в формате yyyy-MM-dd, независимо от часового пояса устройства. */
fun Instant.formatAsMoscowDate(): String = this.toLocalDateTime(MOSCOW_ZONE).date.format(YYYY_MM_DD)
