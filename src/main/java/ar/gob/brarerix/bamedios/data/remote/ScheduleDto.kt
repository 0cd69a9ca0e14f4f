/*
 * Describes one airing of a TV program: its start hour, its duration and the days it runs.
 */
package ar.gob.brarerix.bamedios.data.remote

import com.squareup.moshi.Json

data class ScheduleDto(
    @param:Json(name = "startHour") val startHour: String?,
    @param:Json(name = "duration") val duration: Int,
    @param:Json(name = "days") val days: List<String>?
)
