/*
 * Converts QuestionResponseSubmission to and from a JSON object with the single required key
 * "response". The value under that key is read and written by the Moshi adapter for
 * QuestionResponse. Unlike that type's own fields, the key here is mandatory: an explicit null and
 * a missing key both throw. Unknown keys are skipped, so extra fields in the input are ignored.
 */
package com.melnofen.android.central.unl.polls.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QuestionResponseSubmissionJsonAdapter(moshi: Moshi) :
        JsonAdapter<QuestionResponseSubmission>() {

    private val options: JsonReader.Options = JsonReader.Options.of("response")

    private val responseAdapter: JsonAdapter<QuestionResponse> =
            moshi.adapter(QuestionResponse::class.java, emptySet(), "response")

    override fun fromJson(reader: JsonReader): QuestionResponseSubmission {

        var response: QuestionResponse? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // This throw fires only when the key is present but its value decodes to null, for
                // example {"response": null}.
                0 -> response = this.responseAdapter.fromJson(reader) ?: throw Util
                        .unexpectedNull("response", "response", reader)
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // If the key never appeared, for example in {"other": 1}, response is still null once the
        // object ends and missingProperty throws.
        return QuestionResponseSubmission(response ?: throw Util.missingProperty("response",
                "response", reader))

    }

    override fun toJson(writer: JsonWriter, value: QuestionResponseSubmission?) {
        // A null submission throws here instead of being written as JSON null, so nullable output
        // needs a nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("response")
        this.responseAdapter.toJson(writer, value.response)
        writer.endObject()
    }

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(")
        append("QuestionResponseSubmission")
        append(')')
    }

}
