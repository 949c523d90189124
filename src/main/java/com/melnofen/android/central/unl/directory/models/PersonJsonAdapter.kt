/*
 * Converts a Person to and from a JSON object by hand, mapping eight directory keys to its
 * properties. Reading walks the object once, stores each recognised value in a local and builds
 * the Person at the end, so keys may arrive in any order and missing ones stay null. Writing emits
 * all eight keys in a fixed order. Values go through three adapters taken from the Moshi instance
 * at construction: one for string lists, one for Address and one for plain strings.
 */
package com.melnofen.android.central.unl.directory.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

/**
 * Moshi adapter that reads and writes [Person] from the directory's JSON keys.
 */
class PersonJsonAdapter(moshi: Moshi) : JsonAdapter<Person>() {
    /**
     * The position of each name here is the index that selectName returns, so the numbered
     * branches in fromJson depend on this order. For example, "mail" is index 5 and fills emails.
     */
    private val options = JsonReader.Options.of(
        "eduPersonPrimaryAffiliation", "displayName", "title", "unlHRPrimaryDepartment",
        "unlDirectoryAddress", "mail", "telephoneNumber", "imageURL"
    )

    /**
     * A single adapter for lists of strings serves all six list fields.
     */
    private val listOfStringAdapter = moshi.adapter<List<String?>?>(
        Types.newParameterizedType(
            MutableList::class.java,
            String::class.java
        ),
        emptySet(),
        "affiliations"
    )

    private val addressAdapter = moshi.adapter<Address?>(
        Address::class.java,
        emptySet(),
        "address"
    )

    private val stringAdapter = moshi.adapter<String?>(
        String::class.java,
        emptySet(), "imageUrl"
    )

    override fun fromJson(reader: JsonReader) = reader.run {
        beginObject()
        var affiliations: List<String?>? = null
        var names: List<String?>? = null
        var titles: List<String?>? = null
        var departments: List<String?>? = null
        var address: Address? = null
        var emails: List<String?>? = null
        var phones: List<String?>? = null
        var imageUrl: String? = null
        // If a key appears twice, the later value overwrites the earlier one, so the last
        // occurrence wins.
        while (hasNext()) {
            when (selectName(options)) {
                0 -> affiliations = listOfStringAdapter.fromJson(this)
                1 -> names = listOfStringAdapter.fromJson(this)
                2 -> titles = listOfStringAdapter.fromJson(this)
                3 -> departments = listOfStringAdapter.fromJson(this)
                4 -> address = addressAdapter.fromJson(this)
                5 -> emails = listOfStringAdapter.fromJson(this)
                6 -> phones = listOfStringAdapter.fromJson(this)
                7 -> imageUrl = stringAdapter.fromJson(this)
                -1 -> {
                    skipName()
                    skipValue()
                }

                else -> {  //Ignore
                }
            }
        }
        endObject()
        Person(
            affiliations,
            names,
            titles,
            departments,
            address,
            emails,
            phones,
            imageUrl
        )
    }

    override fun toJson(writer: JsonWriter, value_: Person?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("eduPersonPrimaryAffiliation")
            listOfStringAdapter.toJson(this, value_.affiliations)
            name("displayName")
            listOfStringAdapter.toJson(this, value_.names)
            name("title")
            listOfStringAdapter.toJson(this, value_.titles)
            name("unlHRPrimaryDepartment")
            listOfStringAdapter.toJson(this, value_.departments)
            name("unlDirectoryAddress")
            addressAdapter.toJson(this, value_.address)
            name("mail")
            listOfStringAdapter.toJson(this, value_.emails)
            name("telephoneNumber")
            listOfStringAdapter.toJson(this, value_.phones)
            name("imageURL")
            stringAdapter.toJson(this, value_.imageUrl)
            endObject()
        }
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"Person"})"
}
