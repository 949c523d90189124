/*
 * One menu entry with a primary type and target, an optional fallback pair, and an icon string.
 */
package com.melnofen.android.central.unl.menu.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter=true)
data class MenuItem(
    val title: String,
    val type: MenuItemType,
    val target: String,
    val fallbackType: MenuItemType?,
    val fallbackTarget: String?,
    val icon: String
)
