/*
 * Converts News objects to and from JSON objects. fromJson accepts keys in any order and skips
 * unknown ones. title must be present and non-null, while webUri and imageUri may be null or
 * absent and then stay null. toJson writes all three keys in a fixed order and rejects a null
 * News.
 */
package com.melnofen.android.central.unl.menu.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class NewsJsonAdapter(moshi: Moshi): JsonAdapter<News>() {
    private val options = JsonReader.Options.of(
        "title",
        "webUri",
        "imageUri"
    )
    private val titleAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title"
    )
    /**
     * Nullable string adapter shared by webUri and imageUri, for both reading and writing.
     */
    private val webUriAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "webUri"
    )

    override fun fromJson(reader: JsonReader): News {
        reader.beginObject()
        var title: String? = null
        var webUri: String? = null
        var imageUri: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = titleAdapter.fromJson(reader)
                    // An explicit JSON null for title fails here, before the missing-key check.
                    if (title == null) {
                        throw Util.unexpectedNull(
                            "title", "title",
                            reader
                        )
                    }
                }
                1 -> webUri = webUriAdapter.fromJson(reader)
                // imageUri reuses webUriAdapter because both are nullable strings.
                2 -> imageUri = webUriAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // The elvis throw raises the missing-property error only when no title key was read, for
        // example in {"webUri":"w"}.
        return News(
            title = title ?: throw Util.missingProperty(
                "title", "title", reader
            ),
            webUri = webUri,
            imageUri = imageUri
        )
    }

    /**
     * Callers that must write a null News need nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: News?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        this.titleAdapter.toJson(writer, value.title)
        writer.name("webUri")
        this.webUriAdapter.toJson(writer, value.webUri)
        writer.name("imageUri")
        this.webUriAdapter.toJson(writer, value.imageUri)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(News)"
    }
}
