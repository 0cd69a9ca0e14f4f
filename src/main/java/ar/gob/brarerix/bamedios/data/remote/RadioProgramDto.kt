/*
 * Holds one radio program as read from JSON, where every field may be absent except duration, a
 * non-null Int.
 */
package ar.gob.brarerix.bamedios.data.remote

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The generated adapter fails the parse when duration is missing, because it has no default.
 */
@JsonClass(generateAdapter = true)
data class RadioProgramDto(
    @param:Json(name = "title") val title: String?,
    @param:Json(name = "subtitle") val subtitle: String?,
    @param:Json(name = "description") val description: String?,
    @param:Json(name = "image") val image: String?,
    @param:Json(name = "cast") val cast: String?,
    @param:Json(name = "startHour") val startHour: String?,
    @param:Json(name = "duration") val duration: Int,
    @param:Json(name = "days") val days: List<String>?
)
