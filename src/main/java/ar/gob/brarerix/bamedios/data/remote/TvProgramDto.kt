/*
 * Holds one TV program read from JSON; every field is nullable, so an empty object is valid, and
 * its airing times arrive as a list of ScheduleDto entries.
 */
package ar.gob.brarerix.bamedios.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TvProgramDto(
    @param:Json(name = "title") val title: String?,
    @param:Json(name = "subtitle") val subtitle: String?,
    @param:Json(name = "description") val description: String?,
    @param:Json(name = "image") val image: String?,
    @param:Json(name = "avatar") val avatar: String?,
    @param:Json(name = "youtube") val youtube: String?,
    @param:Json(name = "cast") val cast: String?,
    @param:Json(name = "schedule") val schedule: List<ScheduleDto>?
)
