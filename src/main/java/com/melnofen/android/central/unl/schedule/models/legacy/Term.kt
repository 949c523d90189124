/*
 * Moshi model holding a term code, its description and its sessions.
 */
package com.melnofen.android.central.unl.schedule.models.legacy

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Term(
    val term: String,
    val description: String,
    val sessions: List<Session>,
)
