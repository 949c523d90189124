/*
 * Converts a Course to and from the snake_case JSON of a course section, mapping course_id,
 * catalog_nbr, section_nbr and instruction_mode onto id, catalogNumber, sectionNumber and mode.
 * Strings share one adapter, credits uses an int adapter, and meetings goes to a List<Meeting>
 * adapter from the same Moshi instance. fromJson fills nine nullable locals in any key order, then
 * requires every one of them before building the Course. coordinates is neither read nor written,
 * so a parsed Course keeps its default null. toJson writes the nine keys in a fixed order.
 */
package com.melnofen.android.central.unl.schedule.models.legacy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CourseJsonAdapter(moshi: Moshi) : JsonAdapter<Course>() {
  /**
   * The nine names sit in the same order as branches 0 to 8 of fromJson, so a new key means
   * extending this list and the when together; otherwise values land in the wrong field.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("course_id", "subject", "catalog_nbr", "section_nbr",
      "title", "credits", "instruction_mode", "component", "meetings")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")
  /**
   * Requested for the primitive int type, matching the non-null credits field.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "credits")
  private val meetingsAdapter: JsonAdapter<List<Meeting>> = moshi.adapter(
      Types.newParameterizedType(List::class.java, Meeting::class.java), emptySet(), "meetings")

  override fun toString(): String {
    return buildString(28) {
      append("GeneratedJsonAdapter(").append("Course").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): Course {
    var id: String? = null
    var subject: String? = null
    var catalogNumber: String? = null
    var sectionNumber: String? = null
    var title: String? = null
    // Nullable so that an absent key can be told apart from any real value, including a credits of
    // 0.
    var credits: Int? = null
    var mode: String? = null
    var component: String? = null
    var meetings: List<Meeting>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For example, {"credits": 3, "extra": 1} takes branch 5 for credits and -1 for extra; keys
      // not in options are skipped, and a repeated key keeps the last value.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "course_id", reader)
        1 -> subject = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("subject", "subject", reader)
        2 -> catalogNumber = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("catalogNumber", "catalog_nbr", reader)
        3 -> sectionNumber = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("sectionNumber", "section_nbr", reader)
        4 -> title = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("title", "title", reader)
        5 -> credits = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("credits", "credits", reader)
        6 -> mode = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("mode", "instruction_mode", reader)
        7 -> component = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("component", "component", reader)
        8 -> meetings = meetingsAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("meetings", "meetings", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Runs only after endObject, so every key has been seen; absent keys are checked in argument
    // order starting from id, and the first one found throws before any later ones are checked.
    return Course(
        id = id ?: throw Util.missingProperty("id", "course_id", reader),
        subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
        catalogNumber = catalogNumber
            ?: throw Util.missingProperty("catalogNumber", "catalog_nbr", reader),
        sectionNumber = sectionNumber
            ?: throw Util.missingProperty("sectionNumber", "section_nbr", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        credits = credits ?: throw Util.missingProperty("credits", "credits", reader),
        mode = mode ?: throw Util.missingProperty("mode", "instruction_mode", reader),
        component = component ?: throw Util.missingProperty("component", "component", reader),
        meetings = meetings ?: throw Util.missingProperty("meetings", "meetings", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Course?) {
    // A null Course is rejected here rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("course_id")
    stringAdapter.toJson(writer, value.id)
    writer.name("subject")
    stringAdapter.toJson(writer, value.subject)
    writer.name("catalog_nbr")
    stringAdapter.toJson(writer, value.catalogNumber)
    writer.name("section_nbr")
    stringAdapter.toJson(writer, value.sectionNumber)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("credits")
    intAdapter.toJson(writer, value.credits)
    writer.name("instruction_mode")
    stringAdapter.toJson(writer, value.mode)
    writer.name("component")
    stringAdapter.toJson(writer, value.component)
    writer.name("meetings")
    // The Meeting list adapter writes meetings as a JSON array.
    meetingsAdapter.toJson(writer, value.meetings)
    writer.endObject()
  }
}
