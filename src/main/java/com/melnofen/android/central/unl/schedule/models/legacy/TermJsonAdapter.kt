/*
 * Converts Term to and from JSON with Moshi. Reading walks the object's keys once, matches them
 * against a fixed option table, and passes each value to a String adapter or a List<Session>
 * adapter obtained from the supplied Moshi instance. Writing emits the three keys in a fixed
 * order.
 */
package com.melnofen.android.central.unl.schedule.models.legacy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class TermJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Term>() {
  /**
   * The key order here fixes the indexes that selectName returns: 0 for term, 1 for description
   * and 2 for sessions.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("term", "description",
      "sessions")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "term")

  private val sessionsAdapter: JsonAdapter<List<Session>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Session::class.java), emptySet(),
      "sessions")

  /**
   * The capacity 26 is exactly the length of the resulting text.
   */
  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Term").append(')') }

  override fun fromJson(reader: JsonReader): Term {
    var term: String? = null
    var description: String? = null
    var sessions: List<Session>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key fails at once. If a key appears twice in the
        // object, the later value overwrites the earlier one.
        0 -> term = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("term", "term",
            reader)
        1 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        2 -> sessions = sessionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessions",
            "sessions", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are skipped together with their values, so extra fields do not break
          // parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys that are absent from the object are only detected here, after the whole object has been
    // read.
    return Term(
        term = term ?: throw Util.missingProperty("term", "term", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        sessions = sessions ?: throw Util.missingProperty("sessions", "sessions", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Term?) {
    // A null Term cannot be written directly; as the message says, callers wrap the adapter with
    // nullSafe to allow it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("term")
    stringAdapter.toJson(writer, value_.term)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("sessions")
    sessionsAdapter.toJson(writer, value_.sessions)
    writer.endObject()
  }
}
