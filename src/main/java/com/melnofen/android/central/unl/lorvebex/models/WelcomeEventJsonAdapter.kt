/*
 * Converts WelcomeEvent to and from JSON with Moshi, passing each field to an adapter obtained
 * once from the Moshi instance. fromJson reads keys in any order into nullable locals and rejects
 * explicit nulls for non-null fields. It then fails on any missing required field. It builds the
 * event directly, or, when tags was absent, through Kotlin's default-arguments constructor so that
 * tags gets its default list. isAdded is not a constructor parameter and is assigned afterwards.
 * toJson writes every field, isAdded included, in declaration order.
 */
package com.melnofen.android.central.unl.lorvebex.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class WelcomeEventJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WelcomeEvent>() {
  /**
   * Indices in this list are the selectName results handled in fromJson, so 11 is tags and 12 is
   * isAdded; reordering the list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "sourceEventId", "title",
      "subtitle", "description", "location", "start", "end", "webUri", "imageUri", "eventUri",
      "tags", "isAdded")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val nonNullStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "sourceEventId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "subtitle")

  private val locationAdapter: JsonAdapter<Location> = moshi.adapter(Location::class.java,
      emptySet(), "location")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(), "start")

  private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "end")

  /**
   * The List<WelcomeEventTag> type is built with Types.newParameterizedType so that Moshi resolves
   * the element adapter for WelcomeEventTag.
   */
  private val tagListAdapter: JsonAdapter<List<WelcomeEventTag>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, WelcomeEventTag::class.java),
      emptySet(), "tags")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isAdded")

  @Volatile
  private var constructorRef: Constructor<WelcomeEvent>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("WelcomeEvent").append(')') }

  override fun fromJson(reader: JsonReader): WelcomeEvent {
    var id: Int? = null
    var sourceEventId: String? = null
    var title: String? = null
    var subtitle: String? = null
    var description: String? = null
    var location: Location? = null
    var start: Date? = null
    var end: Date? = null
    var webUri: String? = null
    var imageUri: String? = null
    var eventUri: String? = null
    var tags: List<WelcomeEventTag>? = null
    var isAdded: Boolean? = null
    // Bit 11 stays set while tags still needs its default value
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a non-null field throws here, while a key that never appears
          // is only detected after the object closes.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          sourceEventId = nonNullStringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("sourceEventId", "sourceEventId", reader)
        }
        2 -> {
          title = nonNullStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
              "title", reader)
        }
        // Nullable fields accept JSON null and simply stay null when absent.
        3 -> subtitle = nullableStringAdapter.fromJson(reader)
        4 -> description = nullableStringAdapter.fromJson(reader)
        5 -> {
          location = locationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("location",
              "location", reader)
        }
        6 -> {
          start = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start",
              reader)
        }
        7 -> end = nullableDateAdapter.fromJson(reader)
        8 -> webUri = nullableStringAdapter.fromJson(reader)
        9 -> imageUri = nullableStringAdapter.fromJson(reader)
        10 -> eventUri = nullableStringAdapter.fromJson(reader)
        11 -> {
          tags = tagListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tags", "tags",
              reader)
          // Clears bit 11 (0x800), the position of tags among the constructor parameters, to mark
          // that tags needs no default.
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          isAdded = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAdded",
              "isAdded", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value leaves the reader on the next key, so extra
          // fields do not break decoding.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With tags read, mask0 is exactly 0xfffff7ff; if tags was absent, mask0 is still -1 and the
    // else branch runs.
    val result = if (mask0 == 0xfffff7ff.toInt()) {
      // All defaulted parameters were read, so the constructor is called directly
      WelcomeEvent(
          id ?: throw Util.missingProperty("id", "id", reader),
      sourceEventId ?: throw Util.missingProperty("sourceEventId", "sourceEventId", reader),
      title ?: throw Util.missingProperty("title", "title", reader),
      subtitle,
      description,
      location ?: throw Util.missingProperty("location", "location", reader),
      start ?: throw Util.missingProperty("start", "start", reader),
      end,
      webUri,
      imageUri,
      eventUri,
      tags as MutableList<WelcomeEventTag>
      )
    } else {
      // The synthetic defaults constructor fills in the missing tags
      val localConstructorRef = constructorRef ?: WelcomeEvent::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, String::class.java, String::class.java, String::class.java, Location::class.java, Date::class.java, Date::class.java, String::class.java, String::class.java, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // The arguments are the constructor's own parameters plus an int mask and a marker. Each set
      // bit in mask0 tells Kotlin to ignore the passed value at that position and use the default,
      // so the null tags becomes arrayListOf(). Required fields still throw if missing.
      localConstructorRef.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
      sourceEventId ?: throw Util.missingProperty("sourceEventId", "sourceEventId", reader),
      title ?: throw Util.missingProperty("title", "title", reader),
      subtitle,
      description,
      location ?: throw Util.missingProperty("location", "location", reader),
      start ?: throw Util.missingProperty("start", "start", reader),
      end,
      webUri,
      imageUri,
      eventUri,
      tags,
      mask0,
      null // DefaultConstructor Marker
      )
    }
    // When isAdded is absent, the false set at construction stays in place.
    result.isAdded = isAdded ?: result.isAdded
    return result
  }

  override fun toJson(writer: JsonWriter, value_: WelcomeEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // isAdded is written too, so a round trip through this adapter keeps it even though fromJson
    // must set it after construction.
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("sourceEventId")
    nonNullStringAdapter.toJson(writer, value_.sourceEventId)
    writer.name("title")
    nonNullStringAdapter.toJson(writer, value_.title)
    writer.name("subtitle")
    nullableStringAdapter.toJson(writer, value_.subtitle)
    writer.name("description")
    nullableStringAdapter.toJson(writer, value_.description)
    writer.name("location")
    locationAdapter.toJson(writer, value_.location)
    writer.name("start")
    dateAdapter.toJson(writer, value_.start)
    writer.name("end")
    nullableDateAdapter.toJson(writer, value_.end)
    writer.name("webUri")
    nullableStringAdapter.toJson(writer, value_.webUri)
    writer.name("imageUri")
    nullableStringAdapter.toJson(writer, value_.imageUri)
    writer.name("eventUri")
    nullableStringAdapter.toJson(writer, value_.eventUri)
    writer.name("tags")
    tagListAdapter.toJson(writer, value_.tags)
    writer.name("isAdded")
    booleanAdapter.toJson(writer, value_.isAdded)
    writer.endObject()
  }
}
