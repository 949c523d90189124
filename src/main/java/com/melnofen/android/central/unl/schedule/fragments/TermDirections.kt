/*
 * Builds the navigation action that goes from the term list to its courses, putting termCode as an
 * Int and termDesc as a String into a new bundle on each read of arguments. The companion factory
 * hides the private class behind NavDirections.
 */
package com.melnofen.android.central.unl.schedule.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import res.R

internal abstract class TermDirections {
	private class ActionToCourses(private val termCode:Int, private val termDesc:String):
			NavDirections {
		override val actionId:Int = R.id.actionEnrollmentTermsToCourses

		override val arguments:Bundle
			get() {
				val result = Bundle()
				result.putInt("termCode", termCode)
				result.putString("termDesc", termDesc)
				return result
			}

		override fun equals(other:Any?):Boolean {
			if (this === other)
				return true
			if (other == null || javaClass != other.javaClass)
				return false

			val that = other as ActionToCourses

			if (termCode != that.termCode)
				return false
			if (termDesc != that.termDesc)
				return false

			return true
		}

		override fun hashCode():Int {
			// Mixes both fields with the usual 31 multiplier, so termCode 10 gives 310 plus the
			// hash of termDesc, and Int overflow wraps silently.
			var result = termCode
			result = 31 * result + termDesc.hashCode()
			return result
		}

		override fun toString():String = "ActionEnrollmentTermsToCourses(" +
				"termCode=" + termCode +
				", termDesc=" + termDesc + ")"
	}

	companion object {
		fun actionToCourses(termCode:Int, termDesc:String):NavDirections =
				ActionToCourses(termCode, termDesc)
	}
}
