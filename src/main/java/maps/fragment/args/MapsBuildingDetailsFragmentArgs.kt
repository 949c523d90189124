/*
 * Rebuilds the building-details screen argument from a navigation Bundle. fromBundle requires the
 * "building" key and checks that Building can live in a bundle, as Parcelable or Serializable. It
 * then reads and casts the value and rejects null. Any failure throws, so no partial result is
 * ever returned.
 */
package maps.fragment.args

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.melnofen.android.central.unl.maps.models.Building
import java.io.Serializable

data class MapsBuildingDetailsFragmentArgs(
    val building: Building
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MapsBuildingDetailsFragmentArgs {
            // The class loader is set before reading so that Parcelable or Serializable values of
            // app classes can be restored.
            bundle.classLoader = MapsBuildingDetailsFragmentArgs::class.java.classLoader
            val __building : Building?
            if (bundle.containsKey("building")) {
                if (Parcelable::class.java.isAssignableFrom(Building::class.java) ||
                        Serializable::class.java.isAssignableFrom(Building::class.java)) {
                    __building = bundle.get("building") as Building?
                } else {
                    throw UnsupportedOperationException(Building::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is reported apart from a missing key.
                if (__building == null) {
                    throw IllegalArgumentException("Argument \"building\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"building\" is missing " +
                        "and does not have an android:defaultValue")
            }
            return MapsBuildingDetailsFragmentArgs(__building)
        }
    }
}
