/*
 * Converts MenuItem objects to and from JSON objects using field adapters fetched once from the
 * given Moshi instance. fromJson accepts keys in any order, matches each against the options
 * table, and skips unknown keys with their values. It fails on an explicit JSON null for title,
 * type, target or icon, and again after the object closes if any of those four never appeared.
 * fallbackType and fallbackTarget may be null or absent. toJson writes all six keys in a fixed
 * order.
 */
package com.melnofen.android.central.unl.menu.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class MenuItemJsonAdapter(moshi: Moshi) : JsonAdapter<MenuItem>() {
    /**
     * Each name's position in this list is the index selectName returns, so it must match the when
     * branches in fromJson: title is 0 and icon is 5.
     */
    private val options = JsonReader.Options.of(
        "title", "type", "target", "fallbackType", "fallbackTarget", "icon"
    )

    /**
     * One adapter serves title, target and icon, in both directions, even though it is requested
     * under the title name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")
    private val menuItemTypeAdapter: JsonAdapter<MenuItemType> = moshi.adapter(
        MenuItemType::class.java,
        emptySet(),
        "type"
    )
    /**
     * Same enum lookup as menuItemTypeAdapter, but typed nullable, so fromJson stores a JSON null
     * here instead of rejecting it.
     */
    private val fallbackTypeAdapter: JsonAdapter<MenuItemType?> = moshi.adapter(
        MenuItemType::class.java,
        emptySet(),
        "fallbackType"
    )
    private val fallbackTargetAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "fallbackTarget"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(MenuItem)"
    }

    override fun fromJson(reader: JsonReader): MenuItem {
        reader.beginObject()
        var title: String? = null
        var type: MenuItemType? = null
        var target: String? = null
        var fallbackType: MenuItemType? = null
        var fallbackTarget: String? = null
        var icon: String? = null
        while (reader.hasNext()) {
            // Unknown names give -1; a repeated known key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both calls are needed: skipName drops the key, and skipValue drops its whole
                    // value, nested objects included, so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title = stringAdapter.fromJson(reader)
                    // A key present with JSON null fails at once with an unexpected-null error,
                    // separate from the missing-property error raised after the loop.
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                1 -> {
                    type = menuItemTypeAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                2 -> {
                    target = stringAdapter.fromJson(reader)
                    if (target == null) {
                        throw Util.unexpectedNull("target", "target", reader)
                    }
                }
                // No null check, so a null or absent fallbackType stays null in the result.
                3 -> fallbackType = fallbackTypeAdapter.fromJson(reader)
                4 -> fallbackTarget = fallbackTargetAdapter.fromJson(reader)
                5 -> {
                    icon = stringAdapter.fromJson(reader)
                    if (icon == null) {
                        throw Util.unexpectedNull("icon", "icon", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Required checks wait until the object is fully read because keys can come in any order;
        // for example {"title":"A","type":"url","icon":"i"} passes the loop but fails here on
        // target.
        if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        }

        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }

        if (target == null) {
            throw Util.missingProperty("target", "target", reader)
        }

        if (icon == null) {
            throw Util.missingProperty("icon", "icon", reader)
        }

        return MenuItem(
            title = title!!,
            type = type!!,
            target = target!!,
            fallbackType = fallbackType,
            fallbackTarget = fallbackTarget,
            icon = icon!!
        )
    }

    /**
     * A null value is rejected; callers that need to write null must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: MenuItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        this.stringAdapter.toJson(writer, value.title)
        writer.name("type")
        this.menuItemTypeAdapter.toJson(writer, value.type)
        writer.name("target")
        this.stringAdapter.toJson(writer, value.target)
        writer.name("fallbackType")
        this.fallbackTypeAdapter.toJson(writer, value.fallbackType)
        writer.name("fallbackTarget")
        this.fallbackTargetAdapter.toJson(writer, value.fallbackTarget)
        writer.name("icon")
        this.stringAdapter.toJson(writer, value.icon)
        writer.endObject()
    }
}
