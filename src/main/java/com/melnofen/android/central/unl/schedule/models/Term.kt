/*
 * Holds an academic term as parsed by Moshi. booksAvailable is @Transient, so it is never read
 * from JSON and always starts false.
 */
package com.melnofen.android.central.unl.schedule.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Term(
    val id: Int,
    @Json(name = "institution_id") val institutionID: Int,
    val code: Int,
    val name: String,

    @Transient
    val booksAvailable: Boolean = false
)
