/*
 * Converts remote DTOs into local models and returns null when a record lacks the data the model
 * needs. Start hours go through hourToMin, and day texts go through Day.dayFromText, with
 * unrecognized days silently dropped by mapNotNull. A TV DTO is expanded into one TvProgram per
 * (schedule, day) pair, while a radio DTO stays a single RadioProgram that holds all its days.
 */
package ar.gob.brarerix.bamedios.data.mapper

import ar.gob.brarerix.bamedios.data.local.Day
import ar.gob.brarerix.bamedios.data.local.RadioProgram
import ar.gob.brarerix.bamedios.data.local.Schedule
import ar.gob.brarerix.bamedios.data.local.TvProgram
import ar.gob.brarerix.bamedios.data.remote.RadioProgramDto
import ar.gob.brarerix.bamedios.data.remote.ScheduleDto
import ar.gob.brarerix.bamedios.data.remote.TvProgramDto
import ar.gob.brarerix.bamedios.utils.extensions.hourToMin

/**
 * Null when startHour is missing, hourToMin yields null, or days is null or empty; if every day
 * text is unrecognized, a Schedule with an empty day list is still returned.
 */
fun ScheduleDto.toSchedule(): Schedule? {
    val startHour = startHour?.hourToMin()

    return if (startHour != null && this.startHour != null && !this.days.isNullOrEmpty()) {
        startHour.let {
            Schedule(
                it, duration, this.days.mapNotNull {
                    Day.dayFromText(it)
                }
            )
        }
    } else null
}

/**
 * Returns null if no schedule converts or the title is null or empty. Example: schedules (Mon,
 * Wed) and (Fri) give three programs, each carrying both schedules. Schedules with empty day lists
 * add nothing, so the result can be an empty list rather than null.
 */
fun TvProgramDto.toTvProgram() : List<TvProgram>?{
    val schedule = schedule?.mapNotNull { it.toSchedule() }

    return if (!schedule.isNullOrEmpty() && !title.isNullOrEmpty() ) {
        // Titles are lowercased, then their first letter is raised, so "NOTICIAS HOY" becomes
        // "Noticias hoy".
        val newList = mutableListOf<TvProgram>()
        // One program entry per scheduled day, each carrying the full schedule list
        title.let { title ->
                schedule.forEach { entry ->
                    entry.days.forEach { day->
                        newList.add(
                            TvProgram(
                                title = title.toLowerCase().capitalize(),
                                subtitle = subtitle,
                                description = description,
                                image = image,
                                avatar = avatar,
                                youtube = youtube,
                                cast = cast,
                                startHour = entry.startHour,
                                duration = entry.duration,
                                day = day,
                                schedule = schedule
                            )
                        )
                    }
                }
        }
        newList
    } else null
}

/**
 * Same start-hour and days checks as toSchedule. Title and subtitle are normalized like TV titles,
 * but only when present.
 */
fun RadioProgramDto.toRadioProgram() : RadioProgram? {
    val startHour = startHour?.hourToMin()

    return if (startHour != null && this.startHour != null && !days.isNullOrEmpty()) {
        RadioProgram(
            title = title?.toLowerCase()?.capitalize(),
            subtitle = subtitle?.toLowerCase()?.capitalize(),
            description = description,
            image = image,
            cast = cast,
            startHour = startHour,
            duration = duration,
            days = days.mapNotNull {
                Day.dayFromText(it)
            }
        )
    } else null
}
