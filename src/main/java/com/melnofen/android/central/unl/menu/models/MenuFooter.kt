/*
 * Version and build strings shown in the menu footer.
 */
package com.melnofen.android.central.unl.menu.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter=false)
data class MenuFooter(
    val version: String,
    val build: String
)
