/*
 * Converts Location to and from a two-field JSON object with an Int id and a String value, both
 * required. Writing emits id then value. Reading skips unknown keys and rejects a JSON null for
 * either field as soon as it is read. A missing field is rejected only after the whole object has
 * been consumed.
 */
package com.melnofen.android.central.unl.incidentreporting.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class LocationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Location>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "value"
        )

    private val idAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "id"
        )

    private val valueAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "value"
        )

    override fun toJson(writer: JsonWriter, value: Location?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.writeLocation(value)
    }

    private fun JsonWriter.writeLocation(value: Location?) {
        beginObject()
        name("id")
        idAdapter.toJson(this, value?.id)
        name("value")
        valueAdapter.toJson(this, value?.value)
        endObject()
    }

    override fun fromJson(reader: JsonReader): Location {
        reader.beginObject()
        var id: Int? = null
        var value: String? = null
        // When a key appears twice, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                1 -> {
                    value = valueAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "value", reader)
                }
            }
        }
        reader.endObject()
        // The Elvis throws turn the nullable locals into non-null constructor arguments, so an
        // object such as {"id":3} fails on value and an empty object fails on id first.
        return Location(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            value = value ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Location").append(')')
    }
}
