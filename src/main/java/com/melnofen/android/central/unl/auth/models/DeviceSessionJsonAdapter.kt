/*
 * Converts DeviceSession to and from a JSON object whose only known key is user, and hands the
 * nested object to the User adapter from the given Moshi instance. Other keys are skipped on read.
 * A missing or null user throws instead of producing a session.
 */
package com.melnofen.android.central.unl.auth.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeviceSessionJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceSession>() {
    private val options: JsonReader.Options = JsonReader.Options.of("user")

    private val userAdapter: JsonAdapter<User> = moshi.adapter<User>(User::class.java, emptySet(),
            "user")

    /**
     * Capacity 35 matches GeneratedJsonAdapter(DeviceSession): 21 + 13 + 1 characters.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("DeviceSession").append(')')
    }

    override fun fromJson(reader: JsonReader): DeviceSession {
        var user: User? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If user appears more than once, the last occurrence wins, though each one is
                // still fully parsed by the User adapter.
                0 -> user = userAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DeviceSession(
                user = user ?: throw Util.missingProperty("user", "user", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: DeviceSession?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        userAdapter.toJson(writer, value.user)
        writer.endObject()
    }
}
