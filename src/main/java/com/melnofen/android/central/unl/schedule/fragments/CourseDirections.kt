/*
 * Builds the navigation action that goes from the course list to course details, carrying one
 * Course in the argument bundle under the key "course". The companion factory returns it as
 * NavDirections, so callers never see the private class. Equality and hash depend only on the
 * course, so two actions for equal courses compare equal.
 */
package com.melnofen.android.central.unl.schedule.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.melnofen.android.central.unl.schedule.models.Course
import java.io.Serializable
import res.R

internal abstract class CourseDirections {
	private class ActionToCourseDetails(private val course:Course):NavDirections {
		override val actionId:Int = R.id.actionEnrollmentCoursesToCourseDetails

		override val arguments:Bundle
			get() {
				val result = Bundle()
				// Chooses the bundle type at run time. Parcelable is tried first and Serializable
				// second, and any other Course makes every read of arguments throw.
				if (Parcelable::class.java.isAssignableFrom(Course::class.java)) {
					result.putParcelable("course", course as Parcelable)
				} else if (Serializable::class.java.isAssignableFrom(Course::class.java)) {
					result.putSerializable("course", course as Serializable)
				} else {
					throw UnsupportedOperationException(Course::class.java.name +
							" must implement Parcelable or Serializable or must be an Enum.")
				}

				return result
			}

		override fun equals(other:Any?):Boolean {
			if (this === other)
				return true
			if (other == null || javaClass != other.javaClass)
				return false

			val that = other as ActionToCourseDetails

			if (course != that.course)
				return false

			return true
		}

		override fun hashCode():Int {
			return course.hashCode()
		}

		override fun toString():String = "ActionEnrollmentCoursesToCourseDetails(" +
				"course=" + course + ")"
	}

	companion object {
		fun actionToCourseDetails(course:Course):NavDirections =
				ActionToCourseDetails(course)
	}
}
