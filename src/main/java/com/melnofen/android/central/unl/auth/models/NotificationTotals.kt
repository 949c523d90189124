/*
 * Holds an optional scope with optional unread and unfetched counts, each nullable.
 */
package com.melnofen.android.central.unl.auth.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationTotals(
        val scope: String?,
        val unread: Int?,
        val unfetched: Int?
)
