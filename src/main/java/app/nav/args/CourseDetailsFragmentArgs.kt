/*
 * Rebuilds the typed navigation argument that holds a Course from a Bundle, and fails fast if the
 * argument is missing, null or of a type a Bundle cannot carry. The single fromBundle entry point
 * checks the argument and only then builds the data class.
 */
package app.nav.args

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.melnofen.android.central.unl.schedule.models.Course
import java.io.Serializable

data class CourseDetailsFragmentArgs(
    val course: Course
) : NavArgs {
    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun fromBundle(bundle: Bundle): CourseDetailsFragmentArgs {
            // The class loader is set before get() so the Bundle can unparcel the Course class.
            bundle.classLoader = CourseDetailsFragmentArgs::class.java.classLoader
            val __course : Course?
            if (bundle.containsKey("course")) {
                // The type is checked before reading, so a Course that is neither Parcelable nor
                // Serializable raises UnsupportedOperationException rather than a cast failure.
                if (Parcelable::class.java.isAssignableFrom(Course::class.java)
                    || Serializable::class.java.isAssignableFrom(Course::class.java)) {
                    __course = bundle.get("course") as Course?
                    if (__course == null) {
                        throw IllegalArgumentException("Argument \"course\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(Course::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"course\" is missing and does not have an android:defaultValue")
            }
            return CourseDetailsFragmentArgs(__course)
        }
    }
}
