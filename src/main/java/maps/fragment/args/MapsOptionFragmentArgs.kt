/*
 * Turns a navigation Bundle into the map-option screen argument. The "mapsOption" key must exist,
 * and MapsOption must be Parcelable or Serializable. The stored value is cast and must not be
 * null. Each of these rules throws when broken, so a returned object always carries a non-null
 * option.
 */
package maps.fragment.args

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.melnofen.android.central.unl.maps.models.MapsOption
import java.io.Serializable

data class MapsOptionFragmentArgs(
    val mapsOption: MapsOption
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MapsOptionFragmentArgs {
            // Setting the loader first lets the bundle restore app classes when the value is read.
            bundle.classLoader = MapsOptionFragmentArgs::class.java.classLoader
            val __mapsOption : MapsOption?
            if (bundle.containsKey("mapsOption")) {
                if (Parcelable::class.java.isAssignableFrom(MapsOption::class.java) ||
                        Serializable::class.java.isAssignableFrom(MapsOption::class.java)) {
                    __mapsOption = bundle.get("mapsOption") as MapsOption?
                } else {
                    throw UnsupportedOperationException(MapsOption::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present but null entry fails here, separately from the missing-key case below.
                if (__mapsOption == null) {
                    throw IllegalArgumentException("Argument \"mapsOption\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"mapsOption\" is missing " +
                        "and does not have an android:defaultValue")
            }
            return MapsOptionFragmentArgs(__mapsOption)
        }
    }
}
