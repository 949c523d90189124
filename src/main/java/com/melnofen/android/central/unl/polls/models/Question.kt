/*
 * Holds one poll question, read from JSON and passed between Android components as a Parcelable,
 * and derives from its type, order and response the strings and status shown to the user. Each
 * derived value is recomputed on every read from the constructor fields, so it always matches
 * them. When JSON gives no options, the list defaults to an empty mutable list.
 */
package com.melnofen.android.central.unl.polls.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class Question(
    val id: Int,
    val text: String,
    val type: QuestionType,
    val order: Int,
    val status: QuestionStatus,
    val response: QuestionResponse?,
    val correctAnswer: QuestionCorrectAnswer?,
    val metadata: QuestionMetadata?,
    val isLocked: Boolean,
    val options: List<Option>? = mutableListOf()
) : Parcelable {
    fun hasResponse(): Boolean = response != null

    /**
     * Prefixes the text with its order, e.g. order 3 and text "Why?" give "3. Why?".
     */
    fun getDisplayText() = "$order. $text"

    // Instruction shown to the user for the kind of answer the question expects.
    val inputHint: String
        get() = when (type) {
            // This when has no else branch, so each new QuestionType value needs a branch here and
            // in typeName or the build fails.
            QuestionType.short_ -> "Enter a word or short answer"
            QuestionType.long_ -> "Enter an open ended answer"
            QuestionType.multiple -> "Select one or more of the options"
            QuestionType.single -> "Select one of the options"
            QuestionType.number -> "Enter a number"
            QuestionType.unknown -> "Unknown"
        }

    val label: String
        get() = "Question $order"

    val typeName: String
        get() = when (type) {
            QuestionType.single -> "Multiple choice"
            QuestionType.multiple -> "Multiple answer"
            QuestionType.short_ -> "Short answer"
            QuestionType.long_ -> "Long answer"
            QuestionType.number -> "Number"
            QuestionType.unknown -> "Unknown"
        }

    /** Shown in place of the text while the question is closed: only its label, e.g. "Question 3". */
    val closedText: String
        get() = label

    /** The line under a question in the list: its type name. */
    val subtitle: String
        get() = typeName

    val responseStatus: ResponseStatus
        get() = when(response) {
            null -> ResponseStatus.unanswered
            else -> {
                when {
                    // Checks run top to bottom, so partial correctness wins: isPartiallyCorrect
                    // true with isCorrect false still yields partiallyCorrect.
                    response.isPartiallyCorrect == true -> ResponseStatus.partiallyCorrect
                    // A response with no isCorrect value counts as answered, neither correct nor
                    // incorrect.
                    response.isCorrect == null -> ResponseStatus.answered
                    response.isCorrect == true -> ResponseStatus.correct
                    else -> ResponseStatus.incorrect
                }
            }
        }
}
