package com.melnofen.android.central.unl.schedule.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One adapter serves date fields ("yyyy-MM-dd") and time fields ("HH:mm"); each string is tried as
 * a date before a time.
 */
class CourseMeetingDateAdapter : JsonAdapter<Date>() {

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.US)

    @FromJson
    override fun fromJson(reader: JsonReader): Date? {
        return reader.nextString().let {
            try {
                dateFormat.parse(it)
            } catch (e: ParseException) {
                // For "09:30" the date parse fails, so the result is that time on the formatter's
                // default day.
                timeFormat.parse(it)
            } catch (e: Exception) {
                null
            }
        }
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: Date?) {
        value?.let {
            // A time was read onto the time format's default day, 1970-01-01, so it is written back
            // as a time; any other value as a date.
            writer.value(dateFormat.format(it).let { day -> if (day == "1970-01-01") timeFormat.format(it) else day })
        }
    }
}
