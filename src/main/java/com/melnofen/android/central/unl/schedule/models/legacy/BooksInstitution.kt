/*
 * Holds an institution's description, read from the institution key, and its BooksTerm list.
 */
package com.melnofen.android.central.unl.schedule.models.legacy

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BooksInstitution(
  @Json(name = "institution") val description: String,
  val terms: List<BooksTerm>
)
