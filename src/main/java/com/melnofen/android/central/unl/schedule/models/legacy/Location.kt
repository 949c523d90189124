/*
 * Holds a building and room pair that is Parcelable and is read from JSON keys with the same
 * names.
 */
package com.melnofen.android.central.unl.schedule.models.legacy

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Location(
    val building: String,
    val room: String
) : Parcelable
