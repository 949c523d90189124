/*
 * Maps a BooksTerm to and from a JSON object with the string keys term, description and
 * bookstoreUri, all sharing one string adapter. fromJson collects the values in any key order,
 * ignores extra keys and builds the BooksTerm after the object closes, so a null or missing key
 * raises an error naming the property and the key. toJson emits the three keys in a fixed order.
 */
package com.melnofen.android.central.unl.schedule.models.legacy

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BooksTermJsonAdapter(moshi: Moshi) : JsonAdapter<BooksTerm>() {
  private val options: JsonReader.Options = JsonReader.Options.of("term", "description", "bookstoreUri")
  /**
   * Obtained once under the name term but also used for description and bookstoreUri, since all
   * three fields are plain String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "term")

  override fun toString(): String {
    return buildString(31) {
      append("GeneratedJsonAdapter(").append("BooksTerm").append(')')
    }
  }

  override fun fromJson(reader: JsonReader): BooksTerm {
    var term: String? = null
    var description: String? = null
    var bookstoreUri: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> term = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("term", "term", reader)
        1 -> description = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("description", "description", reader)
        2 -> bookstoreUri = stringAdapter.fromJson(reader)
          ?: throw Util.unexpectedNull("bookstoreUri", "bookstoreUri", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BooksTerm(
      term = term ?: throw Util.missingProperty("term", "term", reader),
      description = description ?: throw Util.missingProperty("description", "description", reader),
      bookstoreUri = bookstoreUri ?: throw Util.missingProperty("bookstoreUri", "bookstoreUri", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BooksTerm?) {
    // Only a non-null BooksTerm can be written; a nullable field holding null must go through
    // nullSafe(), as the message says.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("term")
    stringAdapter.toJson(writer, value.term)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("bookstoreUri")
    stringAdapter.toJson(writer, value.bookstoreUri)
    writer.endObject()
  }
}
