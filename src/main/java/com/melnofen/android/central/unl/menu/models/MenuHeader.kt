/*
 * Optional user name and profile image shown in the menu header.
 */
package com.melnofen.android.central.unl.menu.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter=false)
data class MenuHeader(
    val userName: String? = null,
    val profileImage: String? = null
)
