/*
 * Turns RadioProgramDto into JSON and back with Moshi's streaming reader and writer. The
 * constructor looks up the field adapters from the given Moshi once, and both directions hand each
 * value to them. fromJson collects fields into locals matched by option index, skips unknown keys,
 * and builds the object only after the whole JSON object is read. toJson writes all eight keys in
 * a fixed order.
 */
package ar.gob.brarerix.bamedios.data.remote

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class RadioProgramDtoJsonAdapter(moshi: Moshi) : JsonAdapter<RadioProgramDto>() {
  /**
   * Each name's position here is the branch number in fromJson's when, so reordering this list
   * means reordering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "subtitle", "description",
      "image", "cast", "startHour", "duration", "days")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "title")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "duration")

  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter<List<String>?>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "days")

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("RadioProgramDto").append(')') }

  public override fun fromJson(reader: JsonReader): RadioProgramDto {
    var title: String? = null
    var subtitle: String? = null
    var description: String? = null
    var image: String? = null
    var cast: String? = null
    var startHour: String? = null
    // Boxed as Int? so that a missing duration stays null and can be told apart from a real 0.
    var duration: Int? = null
    var days: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matched key in options, or -1 for any other key; for
      // example "startHour" gives 5.
      when (reader.selectName(options)) {
        0 -> title = nullableStringAdapter.fromJson(reader)
        1 -> subtitle = nullableStringAdapter.fromJson(reader)
        2 -> description = nullableStringAdapter.fromJson(reader)
        3 -> image = nullableStringAdapter.fromJson(reader)
        4 -> cast = nullableStringAdapter.fromJson(reader)
        5 -> startHour = nullableStringAdapter.fromJson(reader)
        // An explicit JSON null for duration is rejected here, while an absent key is caught only
        // when the object is built.
        6 -> duration = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("duration", "duration", reader)
        7 -> days = nullableListOfStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well keeps the reader aligned on the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated key keeps its last value, because each branch simply reassigns its local.
    return RadioProgramDto(
        title = title,
        subtitle = subtitle,
        description = description,
        image = image,
        cast = cast,
        startHour = startHour,
        duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
        days = days,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RadioProgramDto?) {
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
    writer.name("cast")
    nullableStringAdapter.toJson(writer, value_.cast)
    writer.name("startHour")
    nullableStringAdapter.toJson(writer, value_.startHour)
    writer.name("duration")
    intAdapter.toJson(writer, value_.duration)
    writer.name("days")
    nullableListOfStringAdapter.toJson(writer, value_.days)
    writer.endObject()
  }
}
