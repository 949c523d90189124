/*
 * Names five states for a response: unanswered, answered and three grading outcomes.
 */
package com.melnofen.android.central.unl.polls.models

enum class ResponseStatus {

    unanswered,
    answered,
    correct,
    incorrect,
    partiallyCorrect

}
