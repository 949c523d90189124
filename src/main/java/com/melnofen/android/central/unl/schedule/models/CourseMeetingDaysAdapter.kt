/*
 * Converts a meeting's days between JSON and a list of strings, and tolerates input that is not an
 * array. Reading depends on the next token: an array becomes a read-only copy of its strings, and
 * a bare string becomes an empty list. Any other token is skipped and gives null. Writing emits a
 * string array, or nothing at all for null.
 */
package com.melnofen.android.central.unl.schedule.models

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class CourseMeetingDaysAdapter : JsonAdapter<List<String>>() {

    @FromJson
    override fun fromJson(reader: JsonReader): List<String>? {
        return when (reader.peek()) {
            JsonReader.Token.STRING -> {
                // A plain string instead of an array is consumed and yields no days
                reader.nextString()
                emptyList()
            }
            JsonReader.Token.BEGIN_ARRAY -> {
                val list = mutableListOf<String>()
                reader.beginArray()

                while (reader.hasNext()) {
                    list.add(reader.nextString())
                }

                reader.endArray()
                list.toList()
            }
            else -> {
                // Skipping the value leaves the reader past it, so parsing of the enclosing object
                // can go on.
                reader.skipValue()
                null
            }
        }
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: List<String>?) {
        value?.let {
            writer.beginArray()

            it.forEach { value ->
                writer.value(value)
            }

            writer.endArray()
        }
    }
}
