/*
 * Converts VersionInfo to and from a JSON object with the single required key "android". The value
 * under that key goes through the Moshi adapter for Android. fromJson reads every key and skips
 * unknown ones. It throws on an explicit null, and it also throws after the object ends if the key
 * never appeared. toJson throws on a null VersionInfo instead of writing JSON null.
 */
package com.melnofen.android.central.unl.polls.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VersionInfoJsonAdapter(moshi: Moshi) : JsonAdapter<VersionInfo>() {

    private val options: JsonReader.Options = JsonReader.Options.of("android")

    private val androidAdapter: JsonAdapter<Android> =
            moshi.adapter(Android::class.java, emptySet(), "android")

    override fun fromJson(reader: JsonReader): VersionInfo {

        var android: Android? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // The elvis throw fires only when the key is present but decodes to null, for
                // example {"android": null}.
                0 -> android = this.androidAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "android", "android", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // For {"other": 1} the unknown key is skipped, android stays null and missingProperty
        // throws.
        return VersionInfo(android ?: throw Util.missingProperty("android", "android", reader))

    }

    override fun toJson(writer: JsonWriter, value: VersionInfo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("android")
        this.androidAdapter.toJson(writer, value.android)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(")
        append("VersionInfo")
        append(')')
    }

}
