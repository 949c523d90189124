/*
 * Converts Course to and from a JSON object with ten required keys, mapping snake_case names such
 * as class_nbr and instruction_mode onto the Kotlin properties. One adapter each for strings, ints
 * and the meeting list comes from the given Moshi and is shared by every property of that type.
 * fromJson fills one nullable local per key, in any order, and builds the Course only if all ten
 * keys were present and non-null. toJson writes the ten keys in a fixed order.
 */
package com.melnofen.android.central.unl.schedule.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CourseJsonAdapter(moshi: Moshi) : JsonAdapter<Course>() {
  /**
   * The position of each name here is the index that selectName returns, so this list must stay in
   * step with cases 0 to 9 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("course_id", "class_nbr",
      "subject", "catalog_nbr", "section_nbr", "title", "credits", "instruction_mode",
      "component", "meetings")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * Int::class.java is Kotlin's primitive int, so Moshi's built-in int adapter reads class_nbr and
   * credits. A fractional number such as 3.5, or a value outside the int range, fails to parse.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "classNumber")

  /**
   * Each element of the meetings array is read by the adapter that Moshi resolves for
   * CourseMeeting, so that type must be adaptable by the same Moshi instance.
   */
  private val meetingsAdapter: JsonAdapter<List<CourseMeeting>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CourseMeeting::class.java),
      emptySet(), "meetings")

  override fun toString(): String = "GeneratedJsonAdapter(${"Course"})"

  override fun fromJson(reader: JsonReader): Course {
    var id: String? = null
    var classNumber: Int? = null
    var subject: String? = null
    var catalogNumber: String? = null
    var sectionNumber: String? = null
    var title: String? = null
    var credits: Int? = null
    var mode: String? = null
    var component: String? = null
    var meetings: List<CourseMeeting>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys are skipped by name and value, and a repeated known key keeps its last value.
      // A JSON null on any known key fails immediately instead of reaching the missing-property
      // checks below.
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "course_id",
            reader)
        1 -> classNumber = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("classNumber",
            "class_nbr", reader)
        2 -> subject = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subject",
            "subject", reader)
        3 -> catalogNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "catalogNumber", "catalog_nbr", reader)
        4 -> sectionNumber = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "sectionNumber", "section_nbr", reader)
        5 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        6 -> credits = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("credits", "credits",
            reader)
        7 -> mode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode",
            "instruction_mode", reader)
        8 -> component = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("component",
            "component", reader)
        9 -> meetings = meetingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("meetings",
            "meetings", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A null local here means the key never appeared. For example, a course object without
    // meetings throws a missing-property error for meetings after the whole object has been
    // consumed.
    return Course(
        id = id ?: throw Util.missingProperty("id", "course_id", reader),
        classNumber = classNumber ?: throw Util.missingProperty("classNumber", "class_nbr", reader),
        subject = subject ?: throw Util.missingProperty("subject", "subject", reader),
        catalogNumber = catalogNumber ?: throw Util.missingProperty("catalogNumber", "catalog_nbr",
            reader),
        sectionNumber = sectionNumber ?: throw Util.missingProperty("sectionNumber", "section_nbr",
            reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        credits = credits ?: throw Util.missingProperty("credits", "credits", reader),
        mode = mode ?: throw Util.missingProperty("mode", "instruction_mode", reader),
        component = component ?: throw Util.missingProperty("component", "component", reader),
        meetings = meetings ?: throw Util.missingProperty("meetings", "meetings", reader)
    )
  }

  /**
   * Course's properties are non-null, so every key is always written, and an empty meetings list
   * is written as [].
   */
  override fun toJson(writer: JsonWriter, value_: Course?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("course_id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("class_nbr")
    intAdapter.toJson(writer, value_.classNumber)
    writer.name("subject")
    stringAdapter.toJson(writer, value_.subject)
    writer.name("catalog_nbr")
    stringAdapter.toJson(writer, value_.catalogNumber)
    writer.name("section_nbr")
    stringAdapter.toJson(writer, value_.sectionNumber)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("credits")
    intAdapter.toJson(writer, value_.credits)
    writer.name("instruction_mode")
    stringAdapter.toJson(writer, value_.mode)
    writer.name("component")
    stringAdapter.toJson(writer, value_.component)
    writer.name("meetings")
    meetingsAdapter.toJson(writer, value_.meetings)
    writer.endObject()
  }
}
