package com.melnofen.android.central.unl.schedule.models.legacy

import com.squareup.moshi.JsonClass

/** A term of the books feed: its code, its name and the bookstore's page for its books. */
@JsonClass(generateAdapter = true)
data class BooksTerm(
  val term: String,
  val description: String,
  val bookstoreUri: String
)
