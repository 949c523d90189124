/*
 * Converts Location to and from a JSON object with the keys "building" and "room". fromJson reads
 * the keys in any order, ignores unknown keys, and then builds the Location after the closing
 * brace. It throws if either field is JSON null or absent. toJson always writes building first and
 * room second.
 */
package com.melnofen.android.central.unl.schedule.models.legacy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocationJsonAdapter(moshi: Moshi) : JsonAdapter<Location>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("building", "room")

    /**
     * One String adapter serves both fields. "building" is only the property name passed to Moshi
     * for this lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "building"
    )

    override fun fromJson(reader: JsonReader): Location {
        var building: String? = null
        var room: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Index 0 is "building" and index 1 is "room", matching the order in options.
                0 -> building = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("building", "building", reader)
                1 -> room = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("room", "room", reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, whatever their shape.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Building is checked first, so an object with neither key reports building as missing.
        return Location(
            building ?: throw Util.missingProperty(
                "building",
                "building",
                reader
            ), room ?: throw Util.missingProperty("room", "room", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: Location?
    ) {
        if (value == null) {
            // Null values are not accepted here. Use nullSafe() to allow them.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("building")
        stringAdapter.toJson(writer, value.building)
        writer.name("room")
        stringAdapter.toJson(writer, value.room)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Location)".length.let {
            kotlin.text.StringBuilder(it).append("GeneratedJsonAdapter(").append("Location")
                .append(')').toString()
        }
    }
}
