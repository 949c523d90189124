/*
 * Converts AuthToken to and from a JSON object keyed access_token, refresh_token and issued_at.
 * fromJson reads the keys in any order into nullable locals and skips unknown keys. Only after the
 * closing brace does it check that all three arrived, then it builds the token. toJson writes the
 * three keys in a fixed order through one shared String adapter and the Date adapter.
 */
package com.melnofen.android.central.unl.auth.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class AuthTokenJsonAdapter(moshi: Moshi) : JsonAdapter<AuthToken>() {
    /**
     * Key order fixes the indices selectName returns: 0 is access_token, 1 is refresh_token, 2 is
     * issued_at, and -1 is any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("access_token", "refresh_token",
            "issued_at")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "accessToken")

    /**
     * Moshi has no built-in Date adapter, so the Moshi passed in needs one registered, or this
     * lookup fails at construction.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java, emptySet(),
            "issueDate")

    /**
     * Capacity 31 equals the length of GeneratedJsonAdapter(AuthToken): 21 + 9 + 1 characters.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("AuthToken").append(')')
    }

    override fun fromJson(reader: JsonReader): AuthToken {
        var accessToken: String? = null
        var refreshToken: String? = null
        var issueDate: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A repeated key keeps its last value, and an explicit JSON null throws at
                    // once through Util.unexpectedNull.
                    accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "accessToken", "access_token", reader)
                }
                1 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "refreshToken", "refresh_token", reader)
                2 -> issueDate = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "issueDate", "issued_at", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key, as in {"access_token":"a","refresh_token":"r"}, reaches this point with
        // issueDate still null and throws here.
        return AuthToken(
                accessToken = accessToken ?: throw Util.missingProperty("accessToken",
                        "access_token", reader),
                refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken",
                        "refresh_token", reader),
                issueDate = issueDate ?: throw Util.missingProperty("issueDate", "issued_at",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AuthToken?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value.accessToken)
        writer.name("refresh_token")
        stringAdapter.toJson(writer, value.refreshToken)
        writer.name("issued_at")
        dateAdapter.toJson(writer, value.issueDate)
        writer.endObject()
    }
}
