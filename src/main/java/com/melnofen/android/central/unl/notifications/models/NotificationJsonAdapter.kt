/*
 * Converts a Notification to and from a JSON object by handing each field to an adapter that is
 * taken from the Moshi instance once, at construction. Reading walks the object's keys and matches
 * each against a fixed options list by index. It collects the values into nullable locals and only
 * builds the Notification after the object is closed. Any required field that never appeared then
 * raises a missing-property error. Writing emits all seven keys in a fixed order, and the nullable
 * adapters handle url and readOn.
 */
package com.melnofen.android.central.unl.notifications.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.util.Date

class NotificationJsonAdapter(moshi: Moshi) : JsonAdapter<Notification>() {
    /**
     * Indices 0 to 6 of this list are the branch numbers in fromJson's when, so reordering or
     * inserting a name here means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "type", "title", "body", "url", "createdOn", "readOn")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "id")

    private val notificationTypeAdapter: JsonAdapter<NotificationType> =
        moshi.adapter(NotificationType::class.java, emptySet(), "type")

    /**
     * Shared by title and body, despite the "title" name passed here.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Obtained exactly like stringAdapter. Only the declared Kotlin type differs, so nullability
     * is enforced by the explicit null checks in fromJson rather than by the adapter.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "url")

    private val dateAdapter: JsonAdapter<Date> =
        moshi.adapter(Date::class.java, emptySet(), "createdOn")

    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "readOn")

    override fun fromJson(reader: JsonReader): Notification {
        reader.beginObject()
        // Every local starts null, so after the loop a null required field means its key never
        // appeared.
        var id: Int? = null
        var type: NotificationType? = null
        var title: String? = null
        var body: String? = null
        var url: String? = null
        var createdOn: Date? = null
        var readOn: Date? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 for a key outside options, and both the name and its
                    // value are skipped. For example, an extra "priority": 3 entry is ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required field fails here at once with
                // unexpectedNull, whereas an absent key fails only after the loop with
                // missingProperty.
                0 -> id = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> type = notificationTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("type", "type", reader)
                2 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)
                3 -> body = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("body", "body", reader)
                // url and readOn accept both null and a missing key, and each ends up null.
                4 -> url = nullableStringAdapter.fromJson(reader)
                5 -> createdOn = dateAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("createdOn", "createdOn", reader)
                6 -> readOn = nullableDateAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A key repeated in the input overwrites the earlier value, so the last occurrence wins.
        return Notification(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            body = body ?: throw Util.missingProperty("body", "body", reader),
            url = url,
            createdOn = createdOn ?: throw Util.missingProperty("createdOn", "createdOn",
                reader),
            readOn = readOn
        )
    }

    override fun toJson(writer: JsonWriter, value_: Notification?) {
        // A null Notification is rejected rather than written as JSON null; callers that need
        // nulls must wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("type")
        notificationTypeAdapter.toJson(writer, value_.type)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("body")
        stringAdapter.toJson(writer, value_.body)
        writer.name("url")
        nullableStringAdapter.toJson(writer, value_.url)
        writer.name("createdOn")
        dateAdapter.toJson(writer, value_.createdOn)
        writer.name("readOn")
        nullableDateAdapter.toJson(writer, value_.readOn)
        writer.endObject()
    }

    override fun toString(): String =
        "GeneratedJsonAdapter(${Notification::class.java.simpleName})"
}
