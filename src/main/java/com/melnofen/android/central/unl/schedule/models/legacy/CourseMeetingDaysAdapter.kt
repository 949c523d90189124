/*
 * Reads a JSON value that is either a single string or an array of strings and returns it as one
 * String, and writes a String back as a plain JSON string. The builder field is replaced with a
 * new one on each array read, so text from an earlier read never carries over.
 */
package com.melnofen.android.central.unl.schedule.models.legacy

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class CourseMeetingDaysAdapter : JsonAdapter<String>() {
    private var builder: StringBuilder? = null

    // Accepts either a plain string or an array of strings, which is joined with trailing spaces
    @FromJson
    override fun fromJson(reader: JsonReader): String? {
        return when (reader.peek()) {
            JsonReader.Token.BEGIN_ARRAY -> {
                reader.beginArray()
                builder = StringBuilder()
                while (reader.hasNext()) {
                    val nextString = reader.nextString()
                    // Each element is followed by one space, so ["M", "W", "F"] becomes "M W F "
                    // and an empty array becomes "".
                    builder!!.append("$nextString ")
                }
                reader.endArray()
                builder!!.toString()
            }
            JsonReader.Token.STRING -> {
                reader.nextString()
            }
            else -> {
                // Numbers, booleans, objects and JSON null are consumed whole so the reader is
                // left at the next token, and the field value becomes null.
                reader.skipValue()
                null
            }
        }
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: String?) {
        // A null value writes nothing at all.
        if (value != null)
            writer.value(value)
    }
}
