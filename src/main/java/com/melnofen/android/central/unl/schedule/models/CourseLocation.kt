/*
 * Record of where a meeting is held, made of four strings, read from JSON by Moshi's generated
 * adapter and parcelable.
 */
package com.melnofen.android.central.unl.schedule.models

import android.os.Parcelable

import com.squareup.moshi.JsonClass

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class CourseLocation(
    val code: String,
    val description: String,
    val building: String,
    val room: String
) : Parcelable
