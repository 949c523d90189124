/*
 * Holds an institution's description, read from the JSON key "institution", and its terms.
 */
package com.melnofen.android.central.unl.schedule.models.legacy

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Institution(
    @Json(name = "institution")
    val description: String,
    val terms: List<Term>
)
