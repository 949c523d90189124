/*
 * Reads and writes a WelcomeEventTag as a JSON object with an integer id and a string name. Each
 * field is handled by an adapter taken from the supplied Moshi instance. fromJson matches keys by
 * index against options and skips unknown keys. It builds the tag only after the object closes, so
 * both fields must be present and neither may be null. toJson rejects a null value and writes id
 * before name.
 */
package com.melnofen.android.central.unl.lorvebex.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WelcomeEventTagJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WelcomeEventTag>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

  private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "id")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  override fun fromJson(reader: JsonReader): WelcomeEventTag {
    var id: Int? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index into options: 0 for id, 1 for name, and -1 for any other key.
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, its last value wins. A key that never appeared raises
    // missingProperty here, after the whole object has been consumed.
    return WelcomeEventTag(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: WelcomeEventTag?) {
    if (value_ == null) {
      // Callers that need null output must wrap this adapter with nullSafe, which handles null
      // before this method is reached.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("WelcomeEventTag").append(')')
  }
}
