/*
 * Builds the navigation action that carries a Poll to the questions screen. The companion factory
 * wraps the poll in a private data class that supplies the action id and builds the argument
 * Bundle each time it is read. The poll goes under the key "poll" as a Parcelable if Poll
 * implements it, otherwise as a Serializable, and any other type throws. The private constructor
 * leaves the factory as the only entry point.
 */
package com.melnofen.android.central.unl.polls.fragments

import androidx.navigation.NavDirections

import android.os.Bundle
import android.os.Parcelable

import com.melnofen.android.central.unl.polls.models.Poll

import java.io.Serializable

import com.melnofen.android.central.unl.R

class QuestionsFragmentDirections private constructor() {
    /**
     * Being a data class, two actions are equal exactly when their polls are equal.
     */
    private data class ActionPollsToQuestions(

            val poll: Poll
    ) : NavDirections {
        override val actionId: Int = R.id.action_polls_to_questions

        override val arguments: Bundle
            @Suppress("CAST_NEVER_SUCCEEDS")
            get() {
                val result = Bundle()
                // Parcelable is checked first, so a Poll implementing both interfaces is stored as
                // Parcelable.
                if (Parcelable::class.java.isAssignableFrom(Poll::class.java)) {
                result.putParcelable("poll", this.poll as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Poll::class.java)) {
                result.putSerializable("poll", this.poll as Serializable)
                } else {
                throw UnsupportedOperationException("${Poll::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }
            return result
            }
    }

    companion object {
        fun actionPollsToQuestions(poll: Poll): NavDirections =
                ActionPollsToQuestions(poll)
    }
}
