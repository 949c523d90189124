/*
 * Reads and writes Event as a JSON object with eight named keys, passing each value to an adapter
 * taken from the Moshi instance. fromJson collects fields into nullable locals as keys arrive in
 * any order, then builds the Event after the object ends. Required fields are therefore checked
 * only once every key has been seen. toJson always writes all eight keys in constructor order,
 * including nulls.
 */
package com.melnofen.android.central.unl.events.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

/**
 * Generated JsonAdapter for [Event]
 */
class EventJsonAdapter(moshi: Moshi) : JsonAdapter<Event>() {
    /**
     * The index of each name here is the number matched in fromJson's when branches, so reordering
     * these names would send keys to the wrong fields.
     */
    private val options = JsonReader.Options.of("title", "description", "location", "start", "end", "webUri", "imageUri", "source")
    /**
     * This adapter is typed String?, so it can return null for required fields too; the elvis
     * throws in fromJson enforce non-null, not the adapter.
     */
    private val stringAdapter = moshi.adapter<String?>(String::class.java, setOf(), "title")
    private val nullableStringAdapter = moshi.adapter<String?>(String::class.java, setOf(), "description")
    private val dateAdapter = moshi.adapter<Date?>(Date::class.java, setOf(), "start")

    override fun fromJson(reader: JsonReader): Event {
        reader.beginObject()

        var title: String? = null
        var description: String? = null
        var location: String? = null
        var start: Date? = null
        var end: Date? = null
        var webUri: String? = null
        var imageUri: String? = null
        var source: String? = null

        // Duplicate keys are not rejected: each read overwrites the local, so the last value for a
        // key wins.
        while (reader.hasNext()) {
            // selectName returns -1 for any key not in options; the key and its value are both
            // skipped, so unknown fields are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required field fails here with unexpectedNull, while
                // an absent key fails later with missingProperty.
                0 -> title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                1 -> description = nullableStringAdapter.fromJson(reader)
                2 -> location = nullableStringAdapter.fromJson(reader)
                3 -> start = dateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("start", "start", reader)
                4 -> end = dateAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("end", "end", reader)
                5 -> webUri = nullableStringAdapter.fromJson(reader)
                6 -> imageUri = nullableStringAdapter.fromJson(reader)
                7 -> source = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("source", "source", reader)
            }
        }
        reader.endObject()
        // A required local that is still null here means its key never appeared, because explicit
        // nulls already threw inside the loop.
        return Event(
                title = title ?: throw Util.missingProperty("title", "title", reader),
                description = description,
                location = location,
                start = start ?: throw Util.missingProperty("start", "start", reader),
                end = end ?: throw Util.missingProperty("end", "end", reader),
                webUri = webUri,
                imageUri = imageUri,
                source = source ?: throw Util.missingProperty("source", "source", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Event?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("location")
        nullableStringAdapter.toJson(writer, value_.location)
        writer.name("start")
        dateAdapter.toJson(writer, value_.start)
        writer.name("end")
        dateAdapter.toJson(writer, value_.end)
        writer.name("webUri")
        nullableStringAdapter.toJson(writer, value_.webUri)
        writer.name("imageUri")
        nullableStringAdapter.toJson(writer, value_.imageUri)
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.endObject()
    }

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Event").append(')')
    }
}
