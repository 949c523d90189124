/*
 * Converts JWT to and from a JSON object holding one required string under token. Unknown keys are
 * skipped on read. A null token throws while reading, and an absent one throws after the object
 * closes.
 */
package com.melnofen.android.central.unl.auth.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class JWTJsonAdapter(moshi: Moshi) : JsonAdapter<JWT>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "token")

    /**
     * Capacity 25 is the length of GeneratedJsonAdapter(JWT): 21 + 3 + 1.
     */
    override fun toString(): String = buildString(25) {
        append("GeneratedJsonAdapter(").append("JWT").append(')')
    }

    override fun fromJson(reader: JsonReader): JWT {
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                        "token", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"token":"x","exp":5} the exp key is skipped and the result is JWT(token = "x").
        return JWT(
                token = token ?: throw Util.missingProperty("token", "token", reader)
        )
    }

    /**
     * A null JWT is rejected, so callers that want null output must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: JWT?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.endObject()
    }
}
