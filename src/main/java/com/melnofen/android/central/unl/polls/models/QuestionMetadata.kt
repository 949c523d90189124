/*
 * Holds optional minimum and maximum Long bounds for a question, parcelable and read from JSON.
 */
package com.melnofen.android.central.unl.polls.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = false)
@Parcelize
data class QuestionMetadata(
    val minimum: Long?,
    val maximum: Long?
) : Parcelable
