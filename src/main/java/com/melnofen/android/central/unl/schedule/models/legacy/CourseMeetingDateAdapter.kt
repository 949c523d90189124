package com.melnofen.android.central.unl.schedule.models.legacy

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

class CourseMeetingDateAdapter : JsonAdapter<Date>() {
  private lateinit var primaryFormat: SimpleDateFormat
  private lateinit var fallbackFormat: SimpleDateFormat

  /**
   * The date must arrive as a JSON string. Parse failures other than ParseException leave the
   * result null.
   */
  @FromJson override fun fromJson(reader: JsonReader): Date? {
    return reader.nextString().run {
      var d: Date? = null
      try {
        d = primaryFormat.parse(this)
      } catch (e: ParseException) {
        // Retry with the second format when the first one does not match.
        d = fallbackFormat.parse(this)
      } catch (e: Exception) { }
      d
    }
  }

  @ToJson override fun toJson(writer: JsonWriter, value: Date?) {
    // When the value is null, no value is written.
    value?.run {
      writer.value(this.toString())
    }
  }
}
