/*
 * Converts User to and from a JSON object with the keys nuid, firstName, lastName, identities and
 * notificationTotals. fromJson fills nullable locals key by key. After the closing brace it builds
 * the User, throwing if nuid or identities never appeared. The two lists go through adapters that
 * Moshi resolves from parameterized List types, and their elements are handled by Moshi's adapters
 * for Identity and NotificationTotals.
 */
package com.melnofen.android.central.unl.auth.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {
    private val options: JsonReader.Options = JsonReader.Options.of("nuid", "firstName", "lastName",
            "identities", "notificationTotals")

    /**
     * nuidAdapter and stringAdapter are both plain String adapters, and nuid stays non-null only
     * because fromJson throws on a null or absent value.
     */
    private val nuidAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "nuid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "firstName")

    /**
     * Types.newParameterizedType builds the List<Identity> type at runtime, since a Kotlin class
     * literal cannot carry the element type.
     */
    private val identitiesAdapter: JsonAdapter<List<Identity>> =
            moshi.adapter<List<Identity>>(Types.newParameterizedType(List::class.java,
            Identity::class.java), emptySet(), "identities")

    private val notificationTotalsAdapter: JsonAdapter<List<NotificationTotals>> =
            moshi.adapter<List<NotificationTotals>>(Types.newParameterizedType(List::class.java,
            NotificationTotals::class.java), emptySet(), "notificationTotals")

    /**
     * Capacity 26 is the length of GeneratedJsonAdapter(User): 21 + 4 + 1.
     */
    override fun toString(): String = buildString(26) {
        append("GeneratedJsonAdapter(").append("User").append(')')
    }

    override fun fromJson(reader: JsonReader): User {
        var nuid: String? = null
        var firstName: String? = null
        var lastName: String? = null
        var identities: List<Identity>? = null
        var notificationTotals: List<NotificationTotals>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> nuid = nuidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nuid", "nuid",
                        reader)
                // firstName and lastName accept absence or JSON null, and either one leaves the
                // field null.
                1 -> firstName = stringAdapter.fromJson(reader)
                2 -> lastName = stringAdapter.fromJson(reader)
                // identities must be a non-null array; an empty array [] is accepted and yields an
                // empty list.
                3 -> identities = identitiesAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "identities", "identities", reader)
                // notificationTotals may be null or absent, which gives a User whose list is null
                // rather than empty.
                4 -> notificationTotals = notificationTotalsAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return User(
                nuid = nuid ?: throw Util.missingProperty("nuid", "nuid", reader),
                firstName = firstName,
                lastName = lastName,
                identities = identities ?: throw Util.missingProperty("identities", "identities",
                        reader),
                notificationTotals = notificationTotals
        )
    }

    override fun toJson(writer: JsonWriter, value: User?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nuid")
        nuidAdapter.toJson(writer, value.nuid)
        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)
        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)
        writer.name("identities")
        identitiesAdapter.toJson(writer, value.identities)
        writer.name("notificationTotals")
        notificationTotalsAdapter.toJson(writer, value.notificationTotals)
        writer.endObject()
    }
}
