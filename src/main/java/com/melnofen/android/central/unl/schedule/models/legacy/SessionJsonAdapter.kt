/*
 * Converts Session to and from a JSON object with the keys "session", "description" and "classes".
 * The "classes" key maps to the courses property. fromJson takes the keys in any order, skips
 * unknown ones, and builds the Session only after the closing brace. It throws on a JSON null or
 * an absent key. toJson writes the three keys in that fixed order.
 */
package com.melnofen.android.central.unl.schedule.models.legacy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SessionJsonAdapter(moshi: Moshi) : JsonAdapter<Session>() {
    /**
     * The index from selectName follows this order: 0 is session, 1 is description and 2 is
     * classes.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("session", "description", "classes")

    /**
     * One String adapter is shared by the session and description fields.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "session")

    /**
     * The element type Course is passed to Moshi, which reads each list entry with its Course
     * adapter.
     */
    private val coursesAdapter: JsonAdapter<List<Course>> =
        moshi.adapter<List<Course>>(
            Types.newParameterizedType(
                List::class.java,
                Course::class.java
            ), emptySet(), "courses"
        )

    override fun fromJson(reader: JsonReader): Session {
        var session: String? = null
        var description: String? = null
        var courses: List<Course>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for session fails here. An absent session fails later, when the
                // Session is built.
                0 -> session =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "session", "session", reader
                    )
                1 -> description =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "description", "description", reader
                    )
                2 -> courses =
                    coursesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "courses", "classes", reader
                    )
                -1 -> {
                    // Any key not in options is skipped along with its value, including nested
                    // arrays or objects.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Session is checked first, then description, then courses. The first one that is absent
        // is the one reported.
        return Session(
            session ?: throw Util.missingProperty("session", "session", reader),
            description ?: throw Util.missingProperty(
                "description",
                "description",
                reader
            ), courses ?: throw Util.missingProperty("courses", "classes", reader)
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: Session?
    ) {
        if (value == null) {
            // Null values cannot be written directly and must go through nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output key is "classes", not the property name, so written JSON can be read back by
        // fromJson.
        writer.beginObject()
        writer.name("session")
        stringAdapter.toJson(writer, value.session)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("classes")
        coursesAdapter.toJson(writer, value.courses)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Session)".length.let {
            kotlin.text.StringBuilder(it).append("GeneratedJsonAdapter(").append("Session")
                .append(')').toString()
        }
    }
}
