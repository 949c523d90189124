/*
 * Reads the person details screen's argument back out of a navigation Bundle.
 */
package args

import android.os.Bundle
import androidx.navigation.NavArgs
import com.melnofen.android.central.unl.directory.models.Person

/** The person details screen's argument "person". */
data class PersonDetailsFragmentArgs(val person: Person) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PersonDetailsFragmentArgs {
            // Set before getParcelable so that Person can be found while unparcelling. A missing
            // or null "person" entry throws IllegalArgumentException.
            bundle.classLoader = PersonDetailsFragmentArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            val person = bundle.getParcelable<Person>("person")
                ?: throw IllegalArgumentException("Required argument \"person\" is missing")
            return PersonDetailsFragmentArgs(person)
        }
    }
}
