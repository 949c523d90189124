/*
 * Maps CourseInstructor to and from a JSON object with the keys first_name and last_name, both
 * required non-null strings. Reading accepts either key order and skips extra keys. Writing always
 * emits first_name and then last_name.
 */
package com.melnofen.android.central.unl.schedule.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CourseInstructorJsonAdapter(moshi: Moshi) : JsonAdapter<CourseInstructor>() {
  private val options: JsonReader.Options = JsonReader.Options.of("first_name", "last_name")

  /**
   * The property name passed here only labels Moshi's error if the lookup fails, so this one
   * instance also reads lastName.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "firstName")

  override fun toString(): String = "GeneratedJsonAdapter(${"CourseInstructor"})"

  override fun fromJson(reader: JsonReader): CourseInstructor {
    reader.beginObject()
    var firstName: String? = null
    var lastName: String? = null
    while (reader.hasNext()) {
      // For {"first_name":"x","extra":1,"last_name":"y"}, selectName returns 0, -1 and 1. The -1
      // case skips both the name and its value, which keeps the reader positioned at the next key.
      when (reader.selectName(options)) {
        0 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
            "first_name", reader)
        1 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
            "last_name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input {"first_name":"x"}, this fails with a missing-property error naming lastName and
    // last_name.
    return CourseInstructor(
        firstName = firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
        lastName = lastName ?: throw Util.missingProperty("lastName", "last_name", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CourseInstructor?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("first_name")
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("last_name")
    stringAdapter.toJson(writer, value_.lastName)
    writer.endObject()
  }
}
