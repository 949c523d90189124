package com.melnofen.android.central.unl.auth.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Identity(val username: String, val domain: String)
