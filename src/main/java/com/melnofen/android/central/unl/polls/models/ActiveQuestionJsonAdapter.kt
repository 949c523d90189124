/*
 * Converts ActiveQuestion to and from a JSON object with Moshi. fromJson walks the object's
 * members, matches each name against options and hands the value to a per-type adapter, then
 * builds the model once the object closes. toJson writes the four members back in a fixed order.
 * Only status is required; the other three may be absent or null.
 */
package com.melnofen.android.central.unl.polls.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ActiveQuestionJsonAdapter(moshi: Moshi) : JsonAdapter<ActiveQuestion>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status",
            "currentQuestionOrder", "isLocked", "totalQuestions")

    private val pollStatusAdapter: JsonAdapter<PollStatus> =
            moshi.adapter(PollStatus::class.java, emptySet(), "status")

    /**
     * One nullable Int adapter serves both currentQuestionOrder and totalQuestions.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "currentQuestionOrder")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isLocked")

    public override fun fromJson(reader: JsonReader): ActiveQuestion {
        var status: PollStatus? = null
        var currentQuestionOrder: Int? = null
        var isLocked: Boolean? = null
        var totalQuestions: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the name's index in options, from 0 for status through 3 for
            // totalQuestions, or -1 for an unlisted name. If a name repeats, the later value
            // overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> status = pollStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
                1 -> currentQuestionOrder = nullableIntAdapter.fromJson(reader)
                2 -> isLocked = nullableBooleanAdapter.fromJson(reader)
                3 -> totalQuestions = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // A missing status is only detected here, after the whole object is read, and raises
        // missingProperty. An explicit null status fails earlier with unexpectedNull.
        reader.endObject()
        return ActiveQuestion(
                status = status ?: throw Util.missingProperty("status", "status", reader),
                currentQuestionOrder = currentQuestionOrder,
                isLocked = isLocked,
                totalQuestions = totalQuestions
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ActiveQuestion?): Unit {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        pollStatusAdapter.toJson(writer, value_.status)
        writer.name("currentQuestionOrder")
        // Null nullable fields still get their name written. Whether the key is kept for a null
        // value depends on the writer's serializeNulls setting.
        nullableIntAdapter.toJson(writer, value_.currentQuestionOrder)
        writer.name("isLocked")
        nullableBooleanAdapter.toJson(writer, value_.isLocked)
        writer.name("totalQuestions")
        nullableIntAdapter.toJson(writer, value_.totalQuestions)
        writer.endObject()
    }

    /**
     * The capacity of 36 matches the result's length: 21 for the prefix, 14 for ActiveQuestion and
     * 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ActiveQuestion").append(')')
    }
}
