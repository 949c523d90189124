/*
 * Poll modes, matched by their exact constant names in JSON and Parcels.
 */
package com.melnofen.android.central.unl.polls.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PollType {
    instructorLed,
    surveyMode
}
