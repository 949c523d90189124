/*
 * Builds the police-station details screen argument from a navigation Bundle. The "policeStation"
 * key must be present, and PoliceStation must be Parcelable or Serializable. The value is read,
 * cast and checked for null. Every broken rule throws, so a returned object always holds a real
 * station value.
 */
package maps.fragment.args

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.melnofen.android.central.unl.maps.models.PoliceStation
import java.io.Serializable

data class MapsPoliceStationDetailsFragmentArgs(
    val policeStation: PoliceStation
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MapsPoliceStationDetailsFragmentArgs {
            // Using this class's loader before reading allows stored app types to be restored from
            // the bundle.
            bundle.classLoader = MapsPoliceStationDetailsFragmentArgs::class.java.classLoader
            val __policeStation : PoliceStation?
            if (bundle.containsKey("policeStation")) {
                if (Parcelable::class.java.isAssignableFrom(PoliceStation::class.java) ||
                        Serializable::class.java.isAssignableFrom(PoliceStation::class.java)) {
                    __policeStation = bundle.get("policeStation") as PoliceStation?
                } else {
                    throw UnsupportedOperationException(PoliceStation::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // Present but null is an error here, distinct from the missing-key error below.
                if (__policeStation == null) {
                    throw IllegalArgumentException("Argument \"policeStation\" is marked as non-null " +
                            "but was passed a null value.")
                }
            } else {
                // No default value exists, so an absent key cannot fall back to anything and must
                // throw.
                throw IllegalArgumentException("Required argument \"policeStation\" is missing " +
                        "and does not have an android:defaultValue")
            }
            return MapsPoliceStationDetailsFragmentArgs(__policeStation)
        }
    }
}
