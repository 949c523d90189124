/*
 * Converts Institution to and from a JSON object with the keys "institution" and "terms", using
 * adapters that the given Moshi supplies when this adapter is built. fromJson walks the object
 * with keys in any order and stores each value in a nullable local. It builds the Institution only
 * after endObject, and it throws if a field is JSON null or is never seen. toJson writes both keys
 * in a fixed order.
 */
package com.melnofen.android.central.unl.schedule.models.legacy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class InstitutionJsonAdapter(moshi: Moshi) : JsonAdapter<Institution>() {
    /**
     * selectName returns an index into this list: 0 for "institution", 1 for "terms", and -1 for
     * any other key.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("institution", "terms")

    private val descriptionAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "description")

    private val termsAdapter: JsonAdapter<List<Term>> =
        moshi.adapter<List<Term>>(
            Types.newParameterizedType(
                List::class.java,
                Term::class.java
            ), emptySet(), "terms"
        )

    override fun fromJson(reader: JsonReader): Institution {
        var description: String? = null
        var terms: List<Term>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is rejected here at once, not treated as a missing key.
                0 -> description = descriptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "description",
                    "institution",
                    reader
                )
                1 -> terms = termsAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("terms", "terms", reader)
                -1 -> {
                    // The name and the value of an unknown key are both skipped, so extra fields
                    // in the input are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key appears twice, the later value wins because each case overwrites its local. A
        // key that never appeared is reported here.
        return Institution(
            description ?: throw Util.missingProperty(
                "description",
                "institution",
                reader
            ), terms ?: throw Util.missingProperty("terms", "terms", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Institution?) {
        if (value == null) {
            // Only non-null values can be written. To write a null, wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("institution")
        descriptionAdapter.toJson(writer, value.description)
        writer.name("terms")
        termsAdapter.toJson(writer, value.terms)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Institution)".length.let {
            kotlin.text.StringBuilder(it).append("GeneratedJsonAdapter(").append("Institution").append(')')
                .toString()
        }
    }
}
