/*
 * Holds one class meeting: its number, a start and end date, a start and end time, a days string
 * and a Location. The dates and times are all java.util.Date, and the JSON keys are the snake_case
 * names given in the annotations.
 */
package com.melnofen.android.central.unl.schedule.models.legacy

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import java.util.Date

@Parcelize
@JsonClass(generateAdapter = true)
data class Meeting(
    @Json(name = "class_meeting_nbr")
    val meetingNumber: Int,
    @Json(name = "start_date")
    val startDate: Date,
    @Json(name = "end_date")
    val endDate: Date,
    @Json(name = "start_time")
    val startTime: Date,
    @Json(name = "end_time")
    val endTime: Date,
    val days: String,
    val location: Location
) : Parcelable {}
