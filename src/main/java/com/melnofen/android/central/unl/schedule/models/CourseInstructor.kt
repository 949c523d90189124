package com.melnofen.android.central.unl.schedule.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Represents a course instructor model.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class CourseInstructor(

    /**
     * The instructor's first name.
     */
    @Json(name = "first_name")
    val firstName: String,


    /**
     * The instructor's last name.
     */
    @Json(name = "last_name")
    val lastName: String
) : Parcelable
