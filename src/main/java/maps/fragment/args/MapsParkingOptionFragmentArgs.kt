/*
 * Extracts the parking-option screen argument from a navigation Bundle. fromBundle demands the
 * "parkingOption" key and a ParkingOption type that is Parcelable or Serializable. It casts the
 * stored value and refuses null. Each failure raises an exception instead of producing an object,
 * so callers get either a full argument or an error.
 */
package maps.fragment.args

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.melnofen.android.central.unl.maps.models.ParkingOption
import java.io.Serializable

data class MapsParkingOptionFragmentArgs(
    val parkingOption: ParkingOption
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MapsParkingOptionFragmentArgs {
            // The loader must be in place before get so that app classes inside the bundle can be
            // deserialized.
            bundle.classLoader = MapsParkingOptionFragmentArgs::class.java.classLoader
            val __parkingOption : ParkingOption?
            if (bundle.containsKey("parkingOption")) {
                if (Parcelable::class.java.isAssignableFrom(ParkingOption::class.java) ||
                        Serializable::class.java.isAssignableFrom(ParkingOption::class.java)) {
                    __parkingOption = bundle.get("parkingOption") as ParkingOption?
                } else {
                    throw UnsupportedOperationException(ParkingOption::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A null value under an existing key is rejected on its own, with a message
                // distinct from the absent-key error.
                if (__parkingOption == null) {
                    throw IllegalArgumentException("Argument \"parkingOption\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"parkingOption\" is missing " +
                        "and does not have an android:defaultValue")
            }
            return MapsParkingOptionFragmentArgs(__parkingOption)
        }
    }
}
