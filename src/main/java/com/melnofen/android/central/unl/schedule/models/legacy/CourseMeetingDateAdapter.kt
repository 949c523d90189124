package com.melnofen.android.central.unl.schedule.models.legacy

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CourseMeetingDateAdapter : JsonAdapter<Date>() {
  private val primaryFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
  private val fallbackFormat = SimpleDateFormat("HH:mm", Locale.US)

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
      // A time was read onto the fallback format's default day, 1970-01-01, so it is written back
      // as a time; any other value as a date.
      writer.value(primaryFormat.format(this).let { day -> if (day == "1970-01-01") fallbackFormat.format(this) else day })
    }
  }
}
