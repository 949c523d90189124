/*
 * Converts Individual objects to and from a JSON object with nine fields, keyed by capitalized
 * names such as IndividualKnown and IDNumber. Writing emits every field in a fixed order through
 * the Boolean and String adapters. Reading matches each name against the option table and records
 * in a bitmask which properties appeared. It then builds the object directly when all nine were
 * read. When any are absent, it uses Kotlin's synthetic default-argument constructor, which it
 * looks up once by reflection and caches.
 */
package com.melnofen.android.central.unl.incidentreporting.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class IndividualJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Individual>() {
    /**
     * Option indices 0–8 line up with the when branches in fromJson and with the bit positions in
     * the mask, so reordering these names means changing both.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "IndividualKnown",
            "FirstName",
            "LastName",
            "IDNumber",
            "Height",
            "Weight",
            "Age",
            "Gender",
            "Description"
        )

    private val knownAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "known"
        )

    /**
     * One String adapter serves all eight string fields, and a JSON null read through it is stored
     * as null, unlike the Boolean field.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "firstName"
        )

    @Volatile
    private var cachedConstructor: Constructor<Individual>? = null

    override fun toJson(writer: JsonWriter, value: Individual?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.writeIndividual(value)
    }

    private fun JsonWriter.writeIndividual(value: Individual?) {
        beginObject()
        name("IndividualKnown")
        knownAdapter.toJson(this, value?.known)
        name("FirstName")
        stringAdapter.toJson(this, value?.firstName)
        name("LastName")
        stringAdapter.toJson(this, value?.lastName)
        name("IDNumber")
        stringAdapter.toJson(this, value?.nuid)
        name("Height")
        stringAdapter.toJson(this, value?.height)
        name("Weight")
        stringAdapter.toJson(this, value?.weight)
        name("Age")
        stringAdapter.toJson(this, value?.age)
        name("Gender")
        stringAdapter.toJson(this, value?.gender)
        name("Description")
        stringAdapter.toJson(this, value?.description)
        endObject()
    }

    override fun fromJson(reader: JsonReader): Individual {
        reader.beginObject()
        var known: Boolean = false
        var firstName: String? = null
        var lastName: String? = null
        var nuid: String? = null
        var height: String? = null
        var weight: String? = null
        var age: String? = null
        var gender: String? = null
        var description: String? = null
        // Each set bit marks a property that was not read and keeps its default value
        var mask1 = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for IndividualKnown fails here, whereas leaving the key out
                    // keeps bit 0 set so the constructor's default applies instead of the false
                    // passed in.
                    known = knownAdapter.fromJson(reader) ?: throw Util.unexpectedNull("known", "IndividualKnown", reader)
                    mask1 = mask1 and 0x00000001.inv()
                }
                1 -> {
                    firstName = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000002.inv()
                }
                2 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000004.inv()
                }
                3 -> {
                    nuid = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000008.inv()
                }
                4 -> {
                    height = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000010.inv()
                }
                5 -> {
                    weight = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000020.inv()
                }
                6 -> {
                    age = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000040.inv()
                }
                7 -> {
                    gender = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000080.inv()
                }
                8 -> {
                    description = stringAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000100.inv()
                }
            }
        }
        reader.endObject()
        // Reading all nine keys clears the low nine bits, leaving 0xFFFFFE00, which is -512; any
        // other value means at least one default must be applied.
        return if (mask1 == -512) {
            Individual(
                known,
                firstName,
                lastName,
                nuid,
                height,
                weight,
                age,
                gender,
                description
            )
        }
        else {
            // With only FirstName and LastName present, mask1 is -1 with bits 1 and 2 cleared,
            // that is -7. The synthetic constructor takes the nine values plus that mask and a
            // marker, and substitutes the declared default for every property whose bit is still
            // set, ignoring the value passed for it.
            val localConstructor: Constructor<Individual> = this.cachedConstructor ?: Individual::class.java.getDeclaredConstructor(
                Boolean::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).apply {
                this@IndividualJsonAdapter.cachedConstructor = this
            }
            localConstructor.newInstance(
                known,
                firstName,
                lastName,
                nuid,
                height,
                weight,
                age,
                gender,
                description,
                mask1,
                null
            )
        }
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("Individual").append(')')
    }
}
