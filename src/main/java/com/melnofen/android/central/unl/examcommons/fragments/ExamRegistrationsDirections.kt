/*
 * Builds the navigation action that goes from the exam registrations list to one registration's
 * details, with the registration ID as its only Bundle argument. Callers never see the private
 * action class and get it through the companion's createAction factory.
 */
package com.melnofen.android.central.unl.examcommons.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import resources.ViewIds

private class ActionExamRegistrationsToExamRegistrationDetails(private val registrationID: Int) :
    NavDirections {
    override val actionId: Int = ViewIds.action_examRegistrations_to_examRegistrationDetails

    /**
     * A new Bundle is built on each read, and the destination has to read the argument under the
     * same "registrationID" key.
     */
    override val arguments: Bundle
        get() {
            val result = Bundle()
            result.putInt("registrationID", registrationID)
            return result
        }

    /**
     * Equality rests only on registrationID, so createAction(7) equals another createAction(7) but
     * not createAction(8).
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ActionExamRegistrationsToExamRegistrationDetails) return false

        if (registrationID != other.registrationID) return false

        return true
    }

    /**
     * This matches equals, since the ID itself is the hash.
     */
    override fun hashCode(): Int {
        return registrationID
    }

    override fun toString(): String {
        return "ActionExamRegistrationsToExamRegistrationDetails(registrationID=$registrationID)"
    }
}

abstract class ExamRegistrationsDirections private constructor() {
    companion object ActionFactory {
        fun createAction(registrationID: Int): NavDirections {
            return ActionExamRegistrationsToExamRegistrationDetails(
                registrationID
            )
        }
    }
}
