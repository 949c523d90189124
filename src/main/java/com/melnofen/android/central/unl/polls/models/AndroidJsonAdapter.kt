/*
 * Reads and writes an Android model as a JSON object whose only known member is minimumVersion.
 * fromJson skips every other member. It rejects a null value at once and a missing one after the
 * object closes. toJson writes the single member.
 */
package com.melnofen.android.central.unl.polls.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AndroidJsonAdapter(moshi: Moshi) : JsonAdapter<Android>() {
    private val options: JsonReader.Options = JsonReader.Options.of("minimumVersion")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "minimumVersion")

    override fun fromJson(reader: JsonReader): Android {
        var minimumVersion: String? = null

        reader.beginObject()
        loop@while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> minimumVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "minimumVersion", "minimumVersion", reader)
                -1 -> {
                    // Skipping the name and then its value leaves the reader at the next member.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Android(
                minimumVersion = minimumVersion ?: throw Util.missingProperty("minimumVersion",
                        "minimumVersion", reader)
        )
    }

    /**
     * Only non-null values are accepted; to write nullable values, the adapter must be wrapped
     * with nullSafe, as the message says.
     */
    override fun toJson(writer: JsonWriter, value_: Android?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("minimumVersion")
        stringAdapter.toJson(writer, value_.minimumVersion)
        writer.endObject()
    }

    /**
     * 29 is the result's length: 21 + 7 + 1 characters.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("Android").append(')')
    }
}
