package com.melnofen.android.central.unl.schedule.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Date

/**
 * Represents a UNL academic session.
 */
@JsonClass(generateAdapter = true)
data class AcademicSession(

    /**
     * The identifier of the academic session.
     */
    val session: String,

    /**
     * The description of the academic session.
     */
    val description: String,

    /**
     * Start date of the academic session.
     */
    @Json(name = "start_date")
    val startDate: Date,

    /**
     * End date of the academic session.
     */
    @Json(name = "end_date")
    val endDate: Date,


    /**
     * List of courses that belong to the specific academic session.
     */
    @Json(name = "classes")
    val courses: List<Course>
)
