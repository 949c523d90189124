/*
 * Wraps a single token string read from the JSON key token.
 */
package com.melnofen.android.central.unl.auth.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JWT(@Json(name = "token") val token: String)
