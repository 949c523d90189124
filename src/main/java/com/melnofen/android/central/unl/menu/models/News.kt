/*
 * Holds a news entry: a required title and optional web and image URIs.
 */
package com.melnofen.android.central.unl.menu.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class News(val title: String, val webUri: String?, val imageUri: String?)
