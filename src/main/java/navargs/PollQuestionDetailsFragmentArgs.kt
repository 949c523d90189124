/*
 * Reads the poll question passed to the question details screen back out of its navigation bundle,
 * and fails at once when it is absent.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.melnofen.android.central.unl.polls.models.Question

/** The destination's argument "question", as the action puts it in the bundle. */
data class PollQuestionDetailsFragmentArgs(val question: Question) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PollQuestionDetailsFragmentArgs {
            // Set before getParcelable, so that unparcelling can load the app's Question class.
            bundle.classLoader = PollQuestionDetailsFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            val question = bundle.getParcelable<Question>("question")
                ?: throw IllegalArgumentException("Required argument \"question\" is missing or null")
            return PollQuestionDetailsFragmentArgs(question)
        }
    }
}
