package com.melnofen.android.central.unl.polls.models

import com.squareup.moshi.Json

/**
 * A question's kind of answer, under the JSON names the polls service sends. short and long are
 * Java keywords, so those constants carry a trailing underscore.
 */
enum class QuestionType {
    @Json(name = "short") short_,
    @Json(name = "long") long_,
    multiple,
    single,
    number,
    unknown
}
