/*
 * Converts a Term to and from a JSON object with the keys id, institution_id, code and name,
 * mapping institution_id onto institutionID. fromJson reads the keys in any order into nullable
 * locals and builds the Term only after the object is closed. A null from a field's adapter, or a
 * missing key, fails with an error naming both the property and the JSON key. toJson writes all
 * four keys in a fixed order.
 */
package com.melnofen.android.central.unl.schedule.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TermJsonAdapter(moshi: Moshi) : JsonAdapter<Term>() {
  /**
   * selectName returns a position in this list, so the order of names here must match the numbered
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "institution_id", "code", "name")
  /**
   * Built once and reused: the int adapter serves id, institution_id and code, and the string
   * adapter serves name.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  override fun toString(): String {
    // The capacity 26 is exactly the length of the returned text GeneratedJsonAdapter(Term).
    return buildString(26) {
      append("GeneratedJsonAdapter(").append("Term").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): Term {
    var id: Int? = null
    var institutionID: Int? = null
    var code: Int? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the value read earlier.
        0 -> id = intAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> institutionID = intAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("institutionID", "institution_id", reader)
        2 -> code = intAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("code", "code", reader)
        3 -> name = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("name", "name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Term(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      institutionID = institutionID ?: throw Util.missingProperty("institutionID", "institution_id", reader),
      code = code ?: throw Util.missingProperty("code", "code", reader),
      name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Term?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("institution_id")
    intAdapter.toJson(writer, value.institutionID)
    writer.name("code")
    intAdapter.toJson(writer, value.code)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.endObject()
  }
}
