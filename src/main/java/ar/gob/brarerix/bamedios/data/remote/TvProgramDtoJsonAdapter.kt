/*
 * Reads and writes TvProgramDto through Moshi's streaming API, with no required field. The
 * constructor gets a string adapter and a list-of-ScheduleDto adapter from the supplied Moshi.
 * fromJson fills nullable locals by option index and builds the object at the end. toJson writes
 * the eight keys in a fixed order.
 */
package ar.gob.brarerix.bamedios.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class TvProgramDtoJsonAdapter(moshi: Moshi) : JsonAdapter<TvProgramDto>() {
  /**
   * Position in this list equals the branch index in fromJson, so "youtube" maps to 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle", "description",
      "image", "avatar", "youtube", "cast", "schedule")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "title")

  private val nullableListOfScheduleDtoAdapter: JsonAdapter<List<ScheduleDto>?> =
      moshi.adapter<List<ScheduleDto>?>(Types.newParameterizedType(List::class.java,
      ScheduleDto::class.java), emptySet(), "schedule")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("TvProgramDto").append(')') }

  public override fun fromJson(reader: JsonReader): TvProgramDto {
    var title: String? = null
    var subtitle: String? = null
    var description: String? = null
    var image: String? = null
    var avatar: String? = null
    var youtube: String? = null
    var cast: String? = null
    var schedule: List<ScheduleDto>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may arrive in any order, and a repeated key keeps its last value.
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> subtitle = nullableStringAdapter.fromJson(reader)
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> image = nullableStringAdapter.fromJson(reader)
        4 -> avatar = nullableStringAdapter.fromJson(reader)
        5 -> youtube = nullableStringAdapter.fromJson(reader)
        6 -> cast = nullableStringAdapter.fromJson(reader)
        7 -> schedule = nullableListOfScheduleDtoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Keys not in options are dropped rather than failing the whole parse.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Because no field is required, an empty JSON object yields a DTO whose properties are all
    // null.
    return TvProgramDto(
        title = title,
        subtitle = subtitle,
        description = description,
        image = image,
        avatar = avatar,
        youtube = youtube,
        cast = cast,
        schedule = schedule,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: TvProgramDto?) {
    // A null value is refused here; writing nulls needs the adapter wrapped with nullSafe.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value_.subtitle)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("image")
    nullableStringAdapter.toJson(writer, value_.image)
    writer.name("avatar")
    nullableStringAdapter.toJson(writer, value_.avatar)
    writer.name("youtube")
    nullableStringAdapter.toJson(writer, value_.youtube)
    writer.name("cast")
    nullableStringAdapter.toJson(writer, value_.cast)
    writer.name("schedule")
    // The nested list is delegated, so each ScheduleDto is written by the adapter Moshi supplied
    // for it.
    nullableListOfScheduleDtoAdapter.toJson(writer, value_.schedule)
    writer.endObject()
  }
}
