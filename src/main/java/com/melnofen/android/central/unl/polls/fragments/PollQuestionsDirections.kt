/*
 * Builds the navigation request that moves from the poll questions screen to a question's details
 * screen, carrying the chosen Question. Callers get a NavDirections from the companion factory.
 * Its fixed action id picks the destination, and its arguments Bundle holds the question under the
 * key "question".
 */
package com.melnofen.android.central.unl.polls.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.melnofen.android.central.unl.polls.models.Question
import java.io.Serializable
import com.melnofen.android.central.unl.R

/**
 * The private constructor and the abstract modifier leave the companion factory as the only way to
 * use this type.
 */
abstract class PollQuestionsDirections private constructor() {
    private data class ActionPollQuestionsToPollQuestionDetails(
        public val question: Question
    ) : NavDirections {
        public override val actionId: Int = R.id.action_pollQuestions_to_pollQuestionDetails

        public override val arguments: Bundle
            get() {
                // A new Bundle is built on every read of arguments.
                val result = Bundle()
                // Parcelable is tested before Serializable, so a Question implementing both is
                // stored as a Parcelable. If Question implements neither, every read of arguments
                // throws.
                if (Parcelable::class.java.isAssignableFrom(Question::class.java)) {
                result.putParcelable("question", this.question as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Question::class.java)) {
                result.putSerializable("question", this.question as Serializable)
                } else {
                throw UnsupportedOperationException(Question::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    public companion object {
        public fun actionToPollQuestionDetails(question: Question): NavDirections =
                ActionPollQuestionsToPollQuestionDetails(question)
    }
}
