/*
 * Defines the four menu item kinds; Moshi matches JSON strings against these exact constant names.
 */
package com.melnofen.android.central.unl.menu.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class MenuItemType {
    internal,
    external,
    appStore,
    url
}
