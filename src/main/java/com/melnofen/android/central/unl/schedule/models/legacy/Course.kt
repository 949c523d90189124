/*
 * Holds one course section from the schedule JSON, with its JSON key names given by @Json, and is
 * Parcelable for Android. coordinates defaults to null and is neither read nor written by
 * CourseJsonAdapter.
 */
package com.melnofen.android.central.unl.schedule.models.legacy

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import kotlin.jvm.Transient

@Parcelize
@JsonClass(generateAdapter = true)
data class Course(
  @Json(name = "course_id") val id: String,
  val subject: String,
  @Json(name = "catalog_nbr") val catalogNumber: String,
  @Json(name = "section_nbr") val sectionNumber: String,
  val title: String,
  val credits: Int,
  @Json(name = "instruction_mode") val mode: String,
  val component: String,
  val meetings: List<Meeting>,
  /**
   * Not part of the schedule JSON; kept out of serialization.
   */
  @Transient val coordinates: LatLng? = null
) : Parcelable
