/*
 * Holds a question's correct answer: an optional set of option numbers and optional text.
 */
package com.melnofen.android.central.unl.polls.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = false)
@Parcelize
data class QuestionCorrectAnswer(
    val options: Set<Int>?,
    val text: String?
) : Parcelable
