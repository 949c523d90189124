/*
 * Turns a Bundle into the term code and description arguments for the courses screen, throwing
 * IllegalArgumentException when either key is missing or the description is null.
 */
package app.nav.args

import android.os.Bundle
import androidx.navigation.NavArgs

data class CoursesFragmentArgs(
    val termCode: Int, val termDesc: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CoursesFragmentArgs {
            bundle.classLoader = CoursesFragmentArgs::class.java.classLoader
            val __termCode : Int
            if (bundle.containsKey("termCode")) {
                // getInt returns 0 for an absent key, so only the containsKey check tells a
                // missing termCode apart from a real 0.
                __termCode = bundle.getInt("termCode")
            } else {
                throw IllegalArgumentException("Required argument \"termCode\" is missing and does not have an android:defaultValue")
            }
            var __termDesc : String?
            if (bundle.containsKey("termDesc")) {
                __termDesc = bundle.getString("termDesc")
                // A termDesc key that is present but holds null is rejected too.
                if (__termDesc == null) {
                    throw IllegalArgumentException("Argument \"termDesc\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"termDesc\" is missing and does not have an android:defaultValue")
            }
            return CoursesFragmentArgs(__termCode, __termDesc)
        }
    }
}
