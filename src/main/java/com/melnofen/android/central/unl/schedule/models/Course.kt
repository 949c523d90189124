package com.melnofen.android.central.unl.schedule.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Represents a course.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class Course(

    /**
     * The course ID.
     */
    @Json(name = "course_id")
    val id: String,

    /**
     * The number of the course.
     */
    @Json(name = "class_nbr")
    val classNumber: Int,

    /**
     * The subject of the course.
     */
    val subject: String,

    /**
     * The catalog number of the course.
     */
    @Json(name = "catalog_nbr")
    val catalogNumber: String,

    /**
     * The section number of the course.
     */
    @Json(name = "section_nbr")
    val sectionNumber: String,

    /**
     * The title of the course.
     */
    val title: String,

    /**
     * The number of credits given for this course.
     */
    val credits: Int,

    /**
     * The instruction mode of the course.
     */
    @Json(name = "instruction_mode")
    val mode: String,

    /**
     * The component of the course.
     */
    val component: String,

    /**
     * List of meetings for this course.
     */
    val meetings: List<CourseMeeting>
) : Parcelable
