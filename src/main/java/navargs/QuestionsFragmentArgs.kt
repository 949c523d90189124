/*
 * Reads the poll passed to the questions screen back out of its navigation bundle; a missing or
 * null poll throws IllegalArgumentException.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.melnofen.android.central.unl.polls.models.Poll

/** The destination's argument "poll", as the action puts it in the bundle. */
data class QuestionsFragmentArgs(val poll: Poll) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): QuestionsFragmentArgs {
            // Set first, so that unparcelling can load Poll from the app's classes.
            bundle.classLoader = QuestionsFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            val poll = bundle.getParcelable<Poll>("poll")
                ?: throw IllegalArgumentException("Required argument \"poll\" is missing or null")
            return QuestionsFragmentArgs(poll)
        }
    }
}
