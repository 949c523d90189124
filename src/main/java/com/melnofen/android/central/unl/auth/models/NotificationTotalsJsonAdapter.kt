/*
 * Converts NotificationTotals to and from a JSON object with the keys scope, unread and unfetched.
 * Unlike the other adapters here, fromJson enforces nothing: every field is optional, so absent
 * keys and explicit nulls both leave the field null, and no missing-property check runs. toJson
 * passes the three fields to their adapters in key order.
 */
package com.melnofen.android.central.unl.auth.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class NotificationTotalsJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationTotals>() {
    private val options: JsonReader.Options = JsonReader.Options.of("scope", "unread", "unfetched")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "scope")

    /**
     * Int::class.javaObjectType asks for the boxed java.lang.Integer adapter, so a JSON null
     * yields null. This one adapter is shared by both unread and unfetched.
     */
    private val integerAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaObjectType,
            emptySet(), "unread")

    /**
     * Capacity 40 is the length of GeneratedJsonAdapter(NotificationTotals): 21 + 18 + 1.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("NotificationTotals").append(')')
    }

    /**
     * For {"unread":3} the result is NotificationTotals(scope = null, unread = 3, unfetched =
     * null).
     */
    override fun fromJson(reader: JsonReader): NotificationTotals {
        var scope: String? = null
        var unread: Int? = null
        var unfetched: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    scope = stringAdapter.fromJson(reader)
                }
                1 -> {
                    unread = integerAdapter.fromJson(reader)
                }
                2 -> {
                    unfetched = integerAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NotificationTotals(
            scope = scope,
            unread = unread,
            unfetched = unfetched
        )
    }

    override fun toJson(writer: JsonWriter, value: NotificationTotals?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scope")
        stringAdapter.toJson(writer, value.scope)
        writer.name("unread")
        integerAdapter.toJson(writer, value.unread)
        writer.name("unfetched")
        integerAdapter.toJson(writer, value.unfetched)
        writer.endObject()
    }
}
