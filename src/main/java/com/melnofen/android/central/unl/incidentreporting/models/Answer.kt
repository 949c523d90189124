package com.melnofen.android.central.unl.incidentreporting.models

import com.squareup.moshi.Json

/** The answer typed to one of the questions of the report's type, sent in "Answers". */
data class Answer(
    @Json(name = "QuestionID") val questionId: Int,
    @Json(name = "Answer") var text: String,
)
