/*
 * Converts Location to and from a JSON object with Moshi. fromJson maps each known key through the
 * options table to a local variable and skips any other key. It builds the Location once the
 * object closes. toJson writes all four names in a fixed order, and one nullable String adapter
 * serves every field.
 */
package com.melnofen.android.central.unl.lorvebex.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LocationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Location>() {
  /**
   * selectName returns a name's index in this list, so the order here fixes the numbers in
   * fromJson's when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "room", "building",
      "city")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "name")

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("Location").append(')') }

  override fun fromJson(reader: JsonReader): Location {
    // Keys absent from the JSON leave their field null, so {} yields a Location with all four
    // fields null.
    var name: String? = null
    var room: String? = null
    var building: String? = null
    var city: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader)
        1 -> room = stringAdapter.fromJson(reader)
        2 -> building = stringAdapter.fromJson(reader)
        3 -> city = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Location(
        name = name,
        room = room,
        building = building,
        city = city
    )
  }

  override fun toJson(writer: JsonWriter, value_: Location?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // For a null field, the writer's serializeNulls setting decides whether the name and a JSON
    // null are emitted.
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("room")
    stringAdapter.toJson(writer, value_.room)
    writer.name("building")
    stringAdapter.toJson(writer, value_.building)
    writer.name("city")
    stringAdapter.toJson(writer, value_.city)
    writer.endObject()
  }
}
