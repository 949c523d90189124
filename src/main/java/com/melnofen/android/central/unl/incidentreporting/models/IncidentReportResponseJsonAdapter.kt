/*
 * Converts IncidentReportResponse objects to and from JSON objects with the keys success, response
 * and reportGuid, and skips any other keys when reading. Only success is required, while the two
 * strings stay null when they are absent or null.
 */
package com.melnofen.android.central.unl.incidentreporting.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

/**
 * A [JsonAdapter] for [IncidentReportResponse]. The `success` property is required.
 */
class IncidentReportResponseJsonAdapter(moshi: Moshi) : JsonAdapter<IncidentReportResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("success", "response",
      "reportGuid")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "success")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "response")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("IncidentReportResponse").append(')') }

  override fun fromJson(reader: JsonReader): IncidentReportResponse {
    // Kept as a nullable Boolean until after the loop, so that a missing key can be told apart
    // from false and reported through missingProperty.
    var success: Boolean? = null
    var response: String? = null
    var reportGuid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit null for success throws here, separately from the missing-key error
            // raised after the loop.
            val refValue = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success",
                "success", reader)
            success = refValue
        }

        1 -> response = stringAdapter.fromJson(reader)
        2 -> reportGuid = stringAdapter.fromJson(reader)
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    return IncidentReportResponse(
        success = success ?: throw Util.missingProperty("success", "success", reader),
        response = response,
        reportGuid = reportGuid
    )
  }

  override fun toJson(writer: JsonWriter, value_: IncidentReportResponse?) {
      if (value_ == null) {
        throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("success")
      // Reads through the isSuccess and getter accessors and writes the keys in the same order as
      // options.
      booleanAdapter.toJson(writer, value_.isSuccess())
      writer.name("response")
      stringAdapter.toJson(writer, value_.getResponse())
      writer.name("reportGuid")
      stringAdapter.toJson(writer, value_.getReportGuid())
      writer.endObject()
  }
}
