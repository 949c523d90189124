/*
 * Reads the welcome event details screen's argument back out of a navigation Bundle.
 */
package app.lorvebex.args

import android.os.Bundle
import androidx.navigation.NavArgs
import com.melnofen.android.central.unl.lorvebex.models.WelcomeEvent

/** The details screen's argument: the event under "event", as the Directions put it. */
data class WelcomeEventDetailsFragmentArgs(val event: WelcomeEvent) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WelcomeEventDetailsFragmentArgs {
            // The class loader must be set before getParcelable so that a WelcomeEvent can be
            // rebuilt. A missing or null "event" entry throws IllegalArgumentException.
            bundle.classLoader = WelcomeEventDetailsFragmentArgs::class.java.classLoader
            val event = bundle.getParcelable<WelcomeEvent>("event")
                ?: throw IllegalArgumentException("Required argument \"event\" is missing")
            return WelcomeEventDetailsFragmentArgs(event)
        }
    }
}
