/*
 * Holds one scheduled meeting of a course. The @Json names map the feed's snake_case keys onto
 * these properties. Its Date fields and its list of days are the kinds of values the date and days
 * adapters convert.
 */
package com.melnofen.android.central.unl.schedule.models

import android.os.Parcelable

import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Date

import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class CourseMeeting(
    @Json(name = "class_meeting_nbr") val meetingNumber: Int,
    @Json(name = "start_date") val startDate: Date,
    @Json(name = "end_date") val endDate: Date,
    @Json(name = "start_time") val startTime: Date,
    @Json(name = "end_time") val endTime: Date,
    val location: CourseLocation,
    val instructor: CourseInstructor,
    val days: List<String>,

    @Transient
    val coordinates: LatLng? = null
) : Parcelable
