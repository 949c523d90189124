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
            writer.value(it.toString())
        }
    }
}
