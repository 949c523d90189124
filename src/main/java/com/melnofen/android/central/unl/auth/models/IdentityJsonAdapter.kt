/*
 * Converts Identity to and from a JSON object with the required keys username and domain. fromJson
 * collects both strings, skips any other key and builds the Identity after the closing brace,
 * while toJson writes username and then domain.
 */
package com.melnofen.android.central.unl.auth.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IdentityJsonAdapter(moshi: Moshi) : JsonAdapter<Identity>() {
    private val options: JsonReader.Options = JsonReader.Options.of("username", "domain")

    /**
     * One String adapter serves both username and domain, since both are plain non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "username")

    /**
     * Capacity 30 equals the length of GeneratedJsonAdapter(Identity): 21 + 8 + 1.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("Identity").append(')')
    }

    override fun fromJson(reader: JsonReader): Identity {
        var username: String? = null
        var domain: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "username", "username", reader)
                // A present but null domain, like a null username, throws through
                // Util.unexpectedNull rather than being stored.
                1 -> domain = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("domain",
                        "domain", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both keys are required: for input {"username":"a"} the domain check here throws through
        // Util.missingProperty.
        return Identity(
                username = username ?: throw Util.missingProperty("username", "username", reader),
                domain = domain ?: throw Util.missingProperty("domain", "domain", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Identity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.name("domain")
        stringAdapter.toJson(writer, value.domain)
        writer.endObject()
    }
}
