/*
 * Converts Meeting to and from a JSON object with seven keys, one for each constructor field. The
 * adapters for Int, Date, String and Location come from the given Moshi when this adapter is
 * built. fromJson loops over the keys in any order, keeps each value in a nullable local, and
 * skips unknown keys. After endObject it passes all seven values to the constructor, throwing if
 * any is missing. A JSON null for any known key fails at once. toJson writes the keys in
 * constructor order, whatever order the input had.
 */
package com.melnofen.android.central.unl.schedule.models.legacy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date

class MeetingJsonAdapter(moshi: Moshi) : JsonAdapter<Meeting>() {
    /**
     * The indexes returned by selectName follow this order: 0 is class_meeting_nbr, 1 to 4 are the
     * two dates and the two times, 5 is days, and 6 is location.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "class_meeting_nbr", "start_date", "end_date",
        "start_time", "end_time", "days", "location"
    )

    /**
     * This uses the primitive int type, so the adapter reads a JSON number. The Kotlin Int? local
     * lets the code tell an absent key apart from 0.
     */
    private val meetingNumberAdapter: JsonAdapter<Int> = moshi.adapter<Int>(
        Int::class.javaPrimitiveType,
        emptySet(),
        "meetingNumber"
    )

    /**
     * One Date adapter handles all four date and time fields. How their JSON values become Date
     * objects depends on the Date adapter that the Moshi instance provides.
     */
    private val dateAdapter: JsonAdapter<Date> =
        moshi.adapter<Date>(Date::class.java, emptySet(), "startDate")

    /**
     * This is a separate String adapter for days, looked up with no qualifier annotations.
     */
    private val daysAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "days"
    )

    /**
     * The nested location object is parsed in full by the Location adapter taken from Moshi.
     */
    private val locationAdapter: JsonAdapter<Location> = moshi.adapter<Location>(
        Location::class.java,
        emptySet(),
        "location"
    )

    /**
     * For example, {"days": "M W ", "extra": 1} reads days, skips extra, and then fails at the
     * constructor because meetingNumber is missing.
     */
    override fun fromJson(reader: JsonReader): Meeting {
        var meetingNumber: Int? = null
        var startDate: Date? = null
        var endDate: Date? = null
        var startTime: Date? = null
        var endTime: Date? = null
        var days: String? = null
        var location: Location? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The error names the Kotlin property first and the JSON key second, so that
                // messages show both.
                0 -> meetingNumber = meetingNumberAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "meetingNumber",
                    "class_meeting_nbr",
                    reader
                )
                1 -> startDate = dateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("startDate", "start_date", reader)
                2 -> endDate = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "endDate",
                    "end_date",
                    reader
                )
                3 -> startTime = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "startTime",
                    "start_time",
                    reader
                )
                4 -> endTime =
                    dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "endTime",
                        "end_time",
                        reader
                    )
                5 -> days =
                    daysAdapter.fromJson(reader) ?: throw Util.unexpectedNull("days", "days", reader)
                6 -> location = locationAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("location", "location", reader)
                -1 -> {
                    // Unknown keys are skipped name first and then value, which keeps the reader
                    // aligned for the next hasNext.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The arguments are checked left to right, so when several fields are absent, only the
        // first in constructor order is reported.
        return Meeting(
            meetingNumber ?: throw Util.missingProperty(
                "meetingNumber", "class_meeting_nbr",
                reader
            ), startDate ?: throw Util.missingProperty("startDate", "start_date", reader),
            endDate
                ?: throw Util.missingProperty(
                    "endDate",
                    "end_date",
                    reader
                ), startTime
                ?: throw Util.missingProperty(
                    "startTime",
                    "start_time",
                    reader
                ), endTime
                ?: throw Util.missingProperty(
                    "endTime",
                    "end_time",
                    reader
                ), days ?: throw Util.missingProperty("days", "days", reader),
            location ?: throw Util.missingProperty(
                "location",
                "location",
                reader
            )
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: Meeting?
    ) {
        // Writing null throws. Callers that need null output must wrap this adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each name call comes right before its value, so a writer can never end up with a name
        // that has no value.
        writer.beginObject()
        writer.name("class_meeting_nbr")
        meetingNumberAdapter.toJson(writer, value.meetingNumber)
        writer.name("start_date")
        dateAdapter.toJson(writer, value.startDate)
        writer.name("end_date")
        dateAdapter.toJson(writer, value.endDate)
        writer.name("start_time")
        dateAdapter.toJson(writer, value.startTime)
        writer.name("end_time")
        dateAdapter.toJson(writer, value.endTime)
        writer.name("days")
        daysAdapter.toJson(writer, value.days)
        writer.name("location")
        locationAdapter.toJson(writer, value.location)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(Meeting)".length.let {
            kotlin.text.StringBuilder(it).append("GeneratedJsonAdapter(").append("Meeting")
                .append(')').toString()
        }
    }
}
