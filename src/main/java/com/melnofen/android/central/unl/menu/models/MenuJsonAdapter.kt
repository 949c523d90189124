/*
 * Converts Menu objects to and from JSON. groups and iconBaseUrl are required, while the code
 * treats header and footer as constructor parameters with defaults. fromJson records which of
 * those two keys appeared by clearing bits in a mask. If both appeared it calls the normal
 * constructor; otherwise it calls Menu's synthetic defaults constructor by reflection, passing the
 * mask so the missing ones get their defaults. That reflected constructor is looked up on first
 * need and kept in a volatile field for later calls.
 */
package com.melnofen.android.central.unl.menu.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class MenuJsonAdapter(moshi: Moshi) : JsonAdapter<Menu>() {
    private val options = JsonReader.Options.of(
        "groups",
        "iconBaseUrl",
        "header",
        "footer"
    )

    /**
     * The list type is built with Types because MutableList<MenuGroup> has no single class
     * literal.
     */
    private val groupsAdapter: JsonAdapter<MutableList<MenuGroup>> = moshi.adapter(
        Types.newParameterizedType(MutableList::class.java, MenuGroup::class.java),
        emptySet(),
        "groups"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "iconBaseUrl")
    private val headerAdapter: JsonAdapter<MenuHeader?> = moshi.adapter(
        MenuHeader::class.java,
        emptySet(),
        "header"
    )
    private val footerAdapter: JsonAdapter<MenuFooter?> = moshi.adapter(
        MenuFooter::class.java,
        emptySet(),
        "footer"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(Menu)"
    }

    override fun fromJson(reader: JsonReader): Menu {
        reader.beginObject()
        var groups: MutableList<MenuGroup>? = null
        var iconBaseUrl: String? = null
        var header: MenuHeader? = null
        var footer: MenuFooter? = null
        // Starts with every bit set. Bit 2 (0x4) stands for header and bit 3 (0x8) for footer, and
        // a set bit tells the defaults constructor to use that parameter's default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    groups = groupsAdapter.fromJson(reader)
                    if (groups == null) {
                        throw Util.unexpectedNull("groups", "groups", reader)
                    }
                }
                1 -> {
                    iconBaseUrl = stringAdapter.fromJson(reader)
                    if (iconBaseUrl == null) {
                        throw Util.unexpectedNull("iconBaseUrl", "iconBaseUrl", reader)
                    }
                }
                2 -> {
                    header = headerAdapter.fromJson(reader)
                    // The bit is cleared even when header is JSON null, so an explicit null
                    // replaces the default rather than falling back to it.
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    footer = footerAdapter.fromJson(reader)
                    mask = mask and 0x00000008.inv()
                }
            }
        }
        reader.endObject()
        // -1 with bits 2 and 3 cleared is -13, meaning both keys were read. With only header
        // present the mask is -5, so the reflective branch runs and footer takes its default.
        return if (mask == -13) {
            // All parameters with defaults are set, invoke the constructor directly
            if (groups == null) {
                throw Util.missingProperty("groups", "groups", reader)
            }

            if (iconBaseUrl == null) {
                throw Util.missingProperty("iconBaseUrl", "iconBaseUrl", reader)
            }

            Menu(
                groups = groups,
                iconBaseUrl = iconBaseUrl,
                header = header,
                footer = footer
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.cachedConstructor ?: Menu::class.java.getDeclaredConstructor(
                MutableList::class.java, String::class.java,
                MenuHeader::class.java, MenuFooter::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                // Only the first call that finds the cache empty pays for the reflective lookup;
                // later calls reuse the stored constructor.
                this.cachedConstructor = it
            }

            // The required checks repeat in this branch because groups and iconBaseUrl have no
            // defaults, and leaving them out would pass nulls into the constructor.
            if (groups == null) {
                throw Util.missingProperty("groups", "groups", reader)
            }

            if (iconBaseUrl == null) {
                throw Util.missingProperty("iconBaseUrl", "iconBaseUrl", reader)
            }

            // The mask goes in the Int slot, and the final null fills the marker parameter in the
            // synthetic constructor's signature.
            localConstructor.newInstance(
                groups,
                iconBaseUrl,
                header,
                footer,
                mask,
                null
            )
        }
    }

    /**
     * A null value is rejected, as in the other adapters; header and footer are written whether
     * they came from input or from defaults.
     */
    override fun toJson(writer: JsonWriter, value: Menu?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("groups")
        this.groupsAdapter.toJson(writer, value.groups)
        writer.name("iconBaseUrl")
        this.stringAdapter.toJson(writer, value.iconBaseUrl)
        writer.name("header")
        this.headerAdapter.toJson(writer, value.header)
        writer.name("footer")
        this.footerAdapter.toJson(writer, value.footer)
        writer.endObject()
    }

    @Volatile
    private var cachedConstructor: Constructor<Menu>? = null


}
