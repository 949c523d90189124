package com.melnofen.android.central.unl.auth.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Identity(val username: String, val domain: String) {
    /** The directory's id of this identity (its avatar's key): the username. */
    val uid: String get() = username
}
