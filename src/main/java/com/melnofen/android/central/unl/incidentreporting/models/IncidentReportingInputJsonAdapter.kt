/*
 * Reads and writes an IncidentReportingInput with Moshi, under the JSON keys "types", "submitters"
 * and "where", delegating each list to its own element adapter. fromJson clears one bit in a mask
 * for each key it reads. When all three keys were read, it calls the normal constructor. Otherwise
 * it goes through a cached reflective constructor that receives the mask, so the missing
 * properties take their Kotlin defaults. toJson always writes all three keys.
 */
package com.melnofen.android.central.unl.incidentreporting.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class IncidentReportingInputJsonAdapter(moshi: Moshi) :
    JsonAdapter<IncidentReportingInput>() {

    /**
     * The order of these keys fixes the indexes that selectName returns below: 0 for types, 1 for
     * submitters, 2 for where.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("types", "submitters", "where")

    private val incidentTypesAdapter: JsonAdapter<List<IncidentType>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, IncidentType::class.java),
            emptySet(), "incidentTypes")

    private val affiliationsAdapter: JsonAdapter<List<Affiliation>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Affiliation::class.java),
            emptySet(), "affiliations")

    private val locationsAdapter: JsonAdapter<List<Location>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Location::class.java),
            emptySet(), "locations")

    @Volatile
    private var constructorRef: Constructor<IncidentReportingInput>? = null

    override fun fromJson(reader: JsonReader): IncidentReportingInput {
        var incidentTypes: List<IncidentType>? = null
        var affiliations: List<Affiliation>? = null
        var locations: List<Location>? = null

        // Bit 0x1 stands for types, 0x2 for submitters and 0x4 for where; a set bit means that key
        // has not been read yet.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed together with their values, so the reader stays
                    // aligned on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected here. A key that is absent altogether is
                    // instead handled by the mask, and if a key repeats, the last value wins.
                    incidentTypes = incidentTypesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("incidentTypes", "types", reader)
                    mask = mask and (0x1).inv()
                }
                1 -> {
                    affiliations = affiliationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("affiliations", "submitters", reader)
                    mask = mask and (0x2).inv()
                }
                2 -> {
                    locations = locationsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locations", "where", reader)
                    mask = mask and (0x4).inv()
                }
            }
        }

        reader.endObject()

        // -8 is -1 with the three low bits cleared, which means every key was present. If "where"
        // is absent, the mask ends as -4, so bit 0x4 stays set.
        if (mask == -8)
            return IncidentReportingInput(
                incidentTypes = incidentTypes as List<IncidentType>,
                affiliations = affiliations as List<Affiliation>,
                locations = locations as List<Location>
            )
        else {
            // This is the Kotlin synthetic default-argument constructor: the three lists, an int
            // bitmask, and a marker parameter.
            val constructor = constructorRef ?: IncidentReportingInput::class.java.getDeclaredConstructor(
                List::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // Lists that were never read are passed as null; the constructor replaces each one
            // whose mask bit is still set with its default value.
            return constructor.newInstance(incidentTypes, affiliations, locations, mask, null)
        }
    }

    /**
     * A null value throws instead of writing JSON null; the keys are always written in the order
     * types, submitters, where.
     */
    override fun toJson(writer: JsonWriter, value_: IncidentReportingInput?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("types")
        incidentTypesAdapter.toJson(writer, value_.incidentTypes)

        writer.name("submitters")
        affiliationsAdapter.toJson(writer, value_.affiliations)

        writer.name("where")
        locationsAdapter.toJson(writer, value_.locations)

        writer.endObject()
    }

    override fun toString(): String {
        return (StringBuilder(44).apply { append("GeneratedJsonAdapter(").append("IncidentReportingInput").append(')')
        }).toString()
    }
}
