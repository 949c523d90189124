/*
 * Converts QuestionResponse to and from a JSON object with the keys options, text, isCorrect and
 * isPartiallyCorrect. Each value goes through a Moshi adapter that is looked up once, when the
 * adapter is constructed. fromJson matches keys against a prebuilt name table, so each index in
 * its when branches depends on the key order given to Options.of. No key is required: a missing
 * key leaves its field null, and keys the table doesn't know are skipped. toJson always writes all
 * four names, in a fixed order.
 */
package com.melnofen.android.central.unl.polls.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class QuestionResponseJsonAdapter(moshi: Moshi) : JsonAdapter<QuestionResponse>() {

    /**
     * The indices 0 to 3 here must match the branches in fromJson, so reordering these names means
     * renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("options", "text", "isCorrect",
            "isPartiallyCorrect")

    private val optionsAdapter: JsonAdapter<Set<Int>?> =
            moshi.adapter(Types.newParameterizedType(Set::class.java, Int::class.javaObjectType),
            emptySet(), "options")

    private val textAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "text")

    /**
     * Both boolean fields have the same type, so they share this one adapter.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isCorrect")

    override fun fromJson(reader: JsonReader): QuestionResponse {

        var options: Set<Int>? = null
        var text: String? = null
        var isCorrect: Boolean? = null
        var isPartiallyCorrect: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name it doesn't know and leaves that name unread, which
            // is why the -1 branch must skip both the name and its value.
            when (reader.selectName(this.options)) {
                0 -> options = this.optionsAdapter.fromJson(reader)
                1 -> text = this.textAdapter.fromJson(reader)
                2 -> isCorrect = this.booleanAdapter.fromJson(reader)
                3 -> isPartiallyCorrect = this.booleanAdapter.fromJson(reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // All fields are nullable, so an empty object {} gives a response whose four fields are
        // all null.
        return QuestionResponse(options, text, isCorrect, isPartiallyCorrect)

    }

    override fun toJson(writer: JsonWriter, value: QuestionResponse?) {
        // A null value throws here instead of being written as JSON null, so callers that need
        // null output must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("options")
        optionsAdapter.toJson(writer, value.options)
        writer.name("text")
        textAdapter.toJson(writer, value.text)
        writer.name("isCorrect")
        booleanAdapter.toJson(writer, value.isCorrect)
        writer.name("isPartiallyCorrect")
        booleanAdapter.toJson(writer, value.isPartiallyCorrect)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(")
        append("QuestionResponse")
        append(')')
    }

}
