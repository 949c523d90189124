/*
 * Holds a mutable nuid, optional first and last names, required identities and optional
 * notification totals.
 */
package com.melnofen.android.central.unl.auth.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class User(
        var nuid: String,
        val firstName: String?,
        val lastName: String?,
        val identities: List<Identity>,
        val notificationTotals: List<NotificationTotals>?
)
