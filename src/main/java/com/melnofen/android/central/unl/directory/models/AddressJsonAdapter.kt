/*
 * Converts an Address to and from a JSON object by hand. It matches only the "street-address" key
 * through a prebuilt options table and passes the value to the String adapter taken from Moshi.
 * The key here must stay in step with the @Json name on Address.
 */
package com.melnofen.android.central.unl.directory.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi adapter that reads and writes [Address] under the "street-address" key.
 */
class AddressJsonAdapter(moshi: Moshi) : JsonAdapter<Address>() {
    private val options = JsonReader.Options.of("street-address")
    private val stringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(), "address"
    )

    override fun fromJson(reader: JsonReader) = reader.run {
        beginObject()
        var address: String? = null
        while (hasNext()) {
            // selectName returns 0 for "street-address" and -1 for any other key, and the name and
            // value of that other key are both skipped. If the key is missing, address stays null.
            when (selectName(options)) {
                0 -> address = stringAdapter.fromJson(this)
                -1 -> {
                    skipName()
                    skipValue()
                }

            }
        }
        endObject()
        Address(address)
    }

    override fun toJson(writer: JsonWriter, value_: Address?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("street-address")
            stringAdapter.toJson(this, value_.address)
            endObject()
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"Address"})"
}
