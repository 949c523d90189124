/*
 * Converts Option to and from a JSON object. fromJson matches each member name against options and
 * reads it with the Int, String or nullable Boolean adapter, skipping unknown names. After the
 * object closes it requires id, text and order, while isCorrect may be absent or null. toJson
 * writes all four members in the same order.
 */
package com.melnofen.android.central.unl.polls.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OptionJsonAdapter(moshi: Moshi) : JsonAdapter<Option>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "text", "isCorrect", "order")

    /**
     * Shared by the id and order members.
     */
    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "text")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isCorrect")

    override fun fromJson(reader: JsonReader): Option {
        var id: Int? = null
        var text: String? = null
        var isCorrect: Boolean? = null
        var order: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes 0 to 3 follow the order of the names in options; -1 means the name is not
            // listed.
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                1 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                        "text", reader)
                // Only isCorrect accepts a JSON null. A null for id, text or order throws
                // unexpectedNull right away.
                2 -> isCorrect = nullableBooleanAdapter.fromJson(reader)
                3 -> order = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order",
                        "order", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absence checks run in argument order, so an object missing both id and order reports id.
        return Option(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                text = text ?: throw Util.missingProperty("text", "text", reader),
                isCorrect = isCorrect,
                order = order ?: throw Util.missingProperty("order", "order", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Option?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("isCorrect")
        // A null isCorrect is written as a JSON null, whose key is kept only when the writer
        // serializes nulls.
        nullableBooleanAdapter.toJson(writer, value_.isCorrect)
        writer.name("order")
        intAdapter.toJson(writer, value_.order)
        writer.endObject()
    }

    /**
     * 28 is the result's length: 21 + 6 + 1 characters.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Option").append(')')
    }
}
