/*
 * Converts IncidentType to and from a JSON object with the keys "id", "name" and "displayOrder",
 * where "name" maps to the value property. Unlike the IncidentReportingInput adapter, it has no
 * default path: each of the three keys must be present and non-null. One int adapter is shared by
 * id and displayOrder. Unknown keys are skipped, and a repeated key keeps its last value.
 */
package com.melnofen.android.central.unl.incidentreporting.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class IncidentTypeJsonAdapter(moshi: Moshi) : JsonAdapter<IncidentType>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "displayOrder")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "value")

    /**
     * Nulls are rejected at two points. A JSON null fails while that key is being read, through
     * unexpectedNull. A key that never appears fails after the object is closed, through
     * missingProperty.
     */
    override fun fromJson(reader: JsonReader): IncidentType {
        var id: Int? = null
        var value_: String? = null
        var displayOrder: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "name", reader)
                2 -> displayOrder = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayOrder", "displayOrder", reader)
            }
        }
        reader.endObject()
        return IncidentType(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            value = value_ ?: throw Util.missingProperty("value__", "name", reader),
            displayOrder = displayOrder ?: throw Util.missingProperty("displayOrder", "displayOrder", reader)
        )
    }

    /**
     * Writing a null IncidentType throws; the key order is fixed as id, name, displayOrder.
     */
    override fun toJson(writer: JsonWriter, value_: IncidentType?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value_.id)

        writer.name("name")
        stringAdapter.toJson(writer, value_.value)

        writer.name("displayOrder")
        intAdapter.toJson(writer, value_.displayOrder)

        writer.endObject()
    }

    override fun toString(): String {
        return (StringBuilder(34).apply { append("GeneratedJsonAdapter(").append("IncidentType").append(')')
        }).toString()
    }
}
