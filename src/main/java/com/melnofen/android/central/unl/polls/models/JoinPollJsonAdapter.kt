/*
 * Converts JoinPoll to and from a JSON object holding id and status, both required. fromJson sends
 * each member, by its index in options, to the Int or PollStatus adapter and skips unknown
 * members. It checks that both are present only after the object closes. toJson writes id then
 * status.
 */
package com.melnofen.android.central.unl.polls.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class JoinPollJsonAdapter(moshi: Moshi): JsonAdapter<JoinPoll>() {
    private val options = JsonReader.Options.of("id", "status")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
            Int::class.java,
            emptySet(),
            "id")

    private val pollStatusAdapter: JsonAdapter<PollStatus> = moshi.adapter(
            PollStatus::class.java,
            emptySet(),
            "status")

    override fun fromJson(reader: JsonReader): JoinPoll {
        var id: Int? = null
        var status: PollStatus? =null

        reader.beginObject()
        loop@while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either member fails at once with unexpectedNull, naming the
                // field. A repeated name overwrites the earlier value.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> status = pollStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If both members are absent, id is checked first, so the error names id.
        return JoinPoll(id = id ?: throw Util.missingProperty("id", "id", reader),
                        status = status ?: throw Util.missingProperty("status", "status", reader))
    }

    override fun toJson(writer: JsonWriter, value_: JoinPoll?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("status")
        pollStatusAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    /**
     * 30 is the result's length: 21 + 8 + 1 characters.
     */
    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("JoinPoll").append(')')
    }
}
