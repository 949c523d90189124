/*
 * Holds one exam registration as an immutable record that Moshi converts to and from JSON through
 * a generated adapter.
 */
package com.melnofen.android.central.unl.examcommons.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Only description and canRequestLocker may be null or absent in the JSON; every other property is
 * required.
 */
@JsonClass(generateAdapter = true)
data class ExamRegistration(
        val id: Int,

        @Json(name = "examTitle")
        val title: String,

        val courseCode: String,

        val courseTitle: String,

        val startTime: Date,

        val duration: Int,

        val locker: String,

        val location: String,

        val approvedMaterials: List<String>,

        val description: String?,

        val canRequestLocker: Boolean?
)
