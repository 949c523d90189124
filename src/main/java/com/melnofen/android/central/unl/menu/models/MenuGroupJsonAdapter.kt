/*
 * Reads and writes MenuGroup as a JSON object with the keys "title" and "items". Reading collects
 * both fields in any order and skips unknown keys. It fails when either field is null or absent.
 * Writing emits both fields in a fixed order. For example, {"title":"A","x":1,"items":[]} yields
 * title "A" and an empty mutable item list, with "x" skipped.
 */
package com.melnofen.android.central.unl.menu.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION", "unused", "unchecked", "ClassName", "REDUNDANT_PROJECTION", "MemberVisibilityCanBePrivate", "FunctionName", "LocalVariableName", "RedundantVisibilityModifier", "RedundantUnitReturnType", "LocalVariableLowercaseNaming")
public class MenuGroupJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MenuGroup>() {
  /**
   * The index of each name here is the branch number matched in fromJson, so the two lists must
   * stay in the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "items")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val listOfMenuItemAdapter: JsonAdapter<List<MenuItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MenuItem::class.java), emptySet(),
      "items")

  /**
   * 31 is the exact length of "GeneratedJsonAdapter(MenuGroup)": 21 + 9 + 1.
   */
  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("MenuGroup").append(')') }

  public override fun fromJson(reader: JsonReader): MenuGroup {
    var title: String? = null
    var items: List<MenuItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here; a key that never appears fails later, in the
        // missingProperty checks.
        0 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        1 -> items = listOfMenuItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
            "items", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MenuGroup(
        title = title ?: throw Util.missingProperty("title", "title", reader),
        items = items?.toMutableList() ?: throw Util.missingProperty("items", "items", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MenuGroup?) {
    if (value_ == null) {
      // A null value is rejected; writing null needs the adapter wrapped with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("items")
    listOfMenuItemAdapter.toJson(writer, value_.items)
    writer.endObject()
  }
}
