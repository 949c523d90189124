/*
 * Root of a parsed menu: groups of items with a shared icon base URL, plus an optional header and
 * footer that can be set after creation.
 */
package com.melnofen.android.central.unl.menu.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter=true)
data class Menu(
    val groups: MutableList<MenuGroup>,
    val iconBaseUrl: String,
    var header: MenuHeader? = null,
    var footer: MenuFooter? = null
)
