/*
 * Holds a session value, its description and the list of courses read from the JSON key "classes".
 * It is Parcelable.
 */
package com.melnofen.android.central.unl.schedule.models.legacy

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Session(
    val session: String,
    val description: String,
    @Json(name = "classes")
    val courses: List<Course>
) : Parcelable
