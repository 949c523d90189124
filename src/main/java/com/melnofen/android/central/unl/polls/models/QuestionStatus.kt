/*
 * Three question states; Moshi's built-in enum handling matches JSON strings to these constant
 * names.
 */
package com.melnofen.android.central.unl.polls.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class QuestionStatus {

    closed,
    open,
    complete

}
