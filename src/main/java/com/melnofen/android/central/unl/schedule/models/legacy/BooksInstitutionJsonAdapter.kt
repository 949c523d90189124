/*
 * Reads and writes a BooksInstitution as a JSON object: the institution key fills description, and
 * the terms array goes to a List<BooksTerm> adapter from the same Moshi instance, which handles
 * each element in turn. fromJson accepts keys in any order, skips unknown ones and throws if
 * either key is null or absent. toJson writes institution first, then terms.
 */
package com.melnofen.android.central.unl.schedule.models.legacy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BooksInstitutionJsonAdapter(moshi: Moshi) : JsonAdapter<BooksInstitution>() {
  private val options: JsonReader.Options = JsonReader.Options.of("institution", "terms")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "description")
  /**
   * The list type is built at runtime with Types.newParameterizedType because List<BooksTerm> has
   * no Class object of its own, and Moshi looks up the element adapter from it.
   */
  private val termsAdapter: JsonAdapter<List<BooksTerm>> = moshi.adapter(Types.newParameterizedType(List::class.java, BooksTerm::class.java), emptySet(), "terms")

  override fun toString(): String {
    return buildString(38) {
      append("GeneratedJsonAdapter(").append("BooksInstitution").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): BooksInstitution {
    var description: String? = null
    var terms: List<BooksTerm>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> description = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("description", "institution", reader)
        1 -> terms = termsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("terms", "terms", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BooksInstitution(
        description = description ?: throw Util.missingProperty("description", "institution", reader),
        terms = terms ?: throw Util.missingProperty("terms", "terms", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BooksInstitution?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("institution")
    stringAdapter.toJson(writer, value.description)
    writer.name("terms")
    termsAdapter.toJson(writer, value.terms)
    writer.endObject()
  }
}
