/*
 * Converts ExamRegistration values to and from JSON objects using per-type adapters that are
 * looked up once from the given Moshi in the constructor. Reading walks the object key by key,
 * matches each key against a fixed name table and parses the value into a local slot. The record
 * is built only after the object closes, so required fields are checked for presence at the end.
 * Writing emits the same eleven keys in the same order as the name table. Both directions share
 * only the name table and the adapters, which are not reassigned after construction.
 */
package com.melnofen.android.central.unl.examcommons.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

@Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "DEPRECATION")
class ExamRegistrationJsonAdapter(moshi: Moshi) : JsonAdapter<ExamRegistration>() {
    /**
     * The index order here must match the when branches in fromJson: selectName returns a key's
     * position in this list, so 'duration' gives 5, and any other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "examTitle",
        "courseCode",
        "courseTitle",
        "startTime",
        "duration",
        "locker",
        "location",
        "approvedMaterials",
        "description",
        "canRequestLocker")

    /**
     * The third argument is only a field name used in error messages; intAdapter serves both id
     * and duration, just as stringAdapter serves all four required string fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "title")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
        "startTime")

    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
        "approvedMaterials")

    /**
     * This adapter comes from the same lookup as stringAdapter; the only difference is that
     * fromJson accepts its null result instead of throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "description")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet(), "canRequestLocker")

    override fun toString(): String = "GeneratedJsonAdapter(ExamRegistration)"

    /**
     * Each local starts as null so that a missing key can be told apart from a present one; a
     * repeated key simply overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): ExamRegistration {
        var id: Int? = null
        var title: String? = null
        var courseCode: String? = null
        var courseTitle: String? = null
        var startTime: Date? = null
        var duration: Int? = null
        var locker: String? = null
        var location: String? = null
        var approvedMaterials: List<String>? = null
        var description: String? = null
        var canRequestLocker: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field fails here at once through
                // unexpectedNull, which reports both the Kotlin name and the JSON key, such as
                // title and examTitle.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "examTitle", reader)

                2 -> courseCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("courseCode",
                        "courseCode", reader)

                3 -> courseTitle = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("courseTitle", "courseTitle", reader)

                4 -> startTime = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startTime",
                        "startTime", reader)

                5 -> duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration",
                        "duration", reader)

                6 -> locker = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locker",
                        "locker", reader)

                7 -> location = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
                        "location", reader)

                8 -> approvedMaterials = listOfStringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("approvedMaterials", "approvedMaterials", reader)

                // A null or absent value is accepted for description and canRequestLocker, so they
                // pass straight into the constructor.
                9 -> description = nullableStringAdapter.fromJson(reader)

                10 -> canRequestLocker = nullableBooleanAdapter.fromJson(reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and the value are consumed so the reader stays positioned at
                    // the next key; an extra key such as 'room' is dropped.
                    reader.skipValue()
                }
            }
        }
        // The presence checks run after the object is closed, so a key that is absent from the
        // JSON raises missingProperty rather than unexpectedNull.
        reader.endObject()
        return ExamRegistration(
                id ?: throw Util.missingProperty("id", "id", reader),
                title ?: throw Util.missingProperty("title", "examTitle", reader),
                courseCode ?: throw Util.missingProperty("courseCode", "courseCode", reader),
                courseTitle ?: throw Util.missingProperty("courseTitle", "courseTitle", reader),
                startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
                duration ?: throw Util.missingProperty("duration", "duration", reader),
                locker ?: throw Util.missingProperty("locker", "locker", reader),
                location ?: throw Util.missingProperty("location", "location", reader),
                approvedMaterials ?:
                        throw Util.missingProperty("approvedMaterials", "approvedMaterials", reader),
                description,
                canRequestLocker)
    }

    override fun toJson(writer: JsonWriter, value_: ExamRegistration?) {
        if (value_ == null) {
            // This adapter does not accept null itself; callers who need null support must wrap
            // it, as the message says.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in name-table order, with title written as examTitle, so the output
        // uses the same keys that fromJson expects.
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("examTitle")
        stringAdapter.toJson(writer, value_.title)
        writer.name("courseCode")
        stringAdapter.toJson(writer, value_.courseCode)
        writer.name("courseTitle")
        stringAdapter.toJson(writer, value_.courseTitle)
        writer.name("startTime")
        dateAdapter.toJson(writer, value_.startTime)
        writer.name("duration")
        intAdapter.toJson(writer, value_.duration)
        writer.name("locker")
        stringAdapter.toJson(writer, value_.locker)
        writer.name("location")
        stringAdapter.toJson(writer, value_.location)
        writer.name("approvedMaterials")
        listOfStringAdapter.toJson(writer, value_.approvedMaterials)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("canRequestLocker")
        nullableBooleanAdapter.toJson(writer, value_.canRequestLocker)
        writer.endObject()
    }
}
