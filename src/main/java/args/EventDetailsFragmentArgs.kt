/*
 * Reads the event details screen's argument back out of a navigation Bundle.
 */
package args

import android.os.Bundle
import androidx.navigation.NavArgs
import com.melnofen.android.central.unl.events.models.Event

/** The event details screen's argument "event". */
data class EventDetailsFragmentArgs(val event: Event) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): EventDetailsFragmentArgs {
            // Set before getParcelable so that Event can be found while unparcelling. A missing or
            // null "event" entry throws IllegalArgumentException.
            bundle.classLoader = EventDetailsFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            val event = bundle.getParcelable<Event>("event")
                ?: throw IllegalArgumentException("Required argument \"event\" is missing")
            return EventDetailsFragmentArgs(event)
        }
    }
}
