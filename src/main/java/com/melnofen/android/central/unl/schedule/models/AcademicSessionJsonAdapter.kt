/*
 * Converts AcademicSession to and from a JSON object with the keys session, description,
 * start_date, end_date and classes. The child adapters are looked up once from the given Moshi and
 * reused on every call. Reading stores each value in a nullable local, whatever order the keys
 * come in, and builds the session only after the object closes. Writing emits the same five keys
 * in a fixed order.
 */
package com.melnofen.android.central.unl.schedule.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.util.Date

class AcademicSessionJsonAdapter(moshi: Moshi) : JsonAdapter<AcademicSession>() {
  /**
   * The position of each name here is the index that selectName returns, so it must stay in step
   * with the numbered cases in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("session", "description",
      "start_date", "end_date", "classes")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "session")

  /**
   * Moshi has no built-in Date adapter, so the Moshi passed in must have one registered, or this
   * lookup throws while the adapter is being constructed.
   */
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "startDate")

  private val coursesAdapter: JsonAdapter<List<Course>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Course::class.java), emptySet(),
      "courses")

  override fun toString(): String = "GeneratedJsonAdapter(${"AcademicSession"})"

  override fun fromJson(reader: JsonReader): AcademicSession {
    reader.beginObject()
    var session: String? = null
    var description: String? = null
    var startDate: Date? = null
    var endDate: Date? = null
    var courses: List<Course>? = null
    while (reader.hasNext()) {
      // A repeated key overwrites its earlier value. A JSON null for any known key throws at once,
      // while an absent key fails only after endObject.
      when (reader.selectName(options)) {
        0 -> session = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("session",
            "session", reader)
        1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        2 -> startDate = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startDate",
            "start_date", reader)
        3 -> endDate = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endDate",
            "end_date", reader)
        4 -> courses = coursesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("courses",
            "classes", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, input with every key except classes reaches this point with courses still null
    // and fails with a missing-property error for courses.
    return AcademicSession(
        session = session ?: throw Util.missingProperty("session", "session", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        startDate = startDate ?: throw Util.missingProperty("startDate", "start_date", reader),
        endDate = endDate ?: throw Util.missingProperty("endDate", "end_date", reader),
        courses = courses ?: throw Util.missingProperty("courses", "classes", reader)
    )
  }

  /**
   * Passing null throws here; callers that need JSON null should wrap this adapter with
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: AcademicSession?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("session")
    stringAdapter.toJson(writer, value_.session)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("start_date")
    dateAdapter.toJson(writer, value_.startDate)
    writer.name("end_date")
    dateAdapter.toJson(writer, value_.endDate)
    writer.name("classes")
    coursesAdapter.toJson(writer, value_.courses)
    writer.endObject()
  }
}
