/*
 * A titled group of menu items, read and written by MenuGroupJsonAdapter.
 */
package com.melnofen.android.central.unl.menu.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter=true)
data class MenuGroup(
    val title: String,
    val items: MutableList<MenuItem>
)
