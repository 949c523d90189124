/*
 * Builds navigation actions, each pairing a fixed action id with one model object packed into an
 * argument Bundle. Callers use only the four companion factories, which hide the private data
 * classes behind the NavDirections interface, and the outer class itself cannot be instantiated.
 * Each class rebuilds its Bundle on every read of arguments. It chooses Parcelable storage first
 * and Serializable second by checking the model type at runtime, and it throws if neither applies.
 * Because they are data classes, two actions holding equal arguments compare equal.
 */
package com.melnofen.android.central.unl.maps.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.melnofen.android.central.unl.R
import com.melnofen.android.central.unl.maps.models.Building
import com.melnofen.android.central.unl.maps.models.MapsOption
import com.melnofen.android.central.unl.maps.models.ParkingOption
import com.melnofen.android.central.unl.maps.models.PoliceStation
import java.io.Serializable

abstract class MapsSearchFragmentDirections private constructor() {
  /**
   * Carries one ParkingOption to the destination reached by action_maps_to_parking_option, stored
   * under the key "parkingOption".
   */
  private data class ActionMapsToMapsParkingOption(
    public val parkingOption: ParkingOption
  ) : NavDirections {
    public override val actionId: Int = R.id.action_maps_to_parking_option

    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
    public override val arguments: Bundle
      get() {
        // A new Bundle is made on each access, so changes to a returned Bundle do not carry over
        // to the next read.
        val result = Bundle()
        // The check is on the declared class, so Parcelable wins when a type implements both
        // interfaces. An enum type passes through the Serializable branch, because every Java enum
        // is Serializable.
        if (Parcelable::class.java.isAssignableFrom(ParkingOption::class.java)) {
          result.putParcelable("parkingOption", this.parkingOption as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ParkingOption::class.java)) {
          result.putSerializable("parkingOption", this.parkingOption as Serializable)
        } else {
          // Reached only when the type implements neither interface. The error surfaces when
          // arguments is read, not when the action is created.
          throw UnsupportedOperationException(ParkingOption::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Packs its argument the same way as the parking action, storing the MapsOption under
   * "mapsOption" for action_maps_to_maps_option.
   */
  private data class ActionMapsToMapsOption(
    public val mapsOption: MapsOption
  ) : NavDirections {
    public override val actionId: Int = R.id.action_maps_to_maps_option

    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(MapsOption::class.java)) {
          result.putParcelable("mapsOption", this.mapsOption as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(MapsOption::class.java)) {
          result.putSerializable("mapsOption", this.mapsOption as Serializable)
        } else {
          throw UnsupportedOperationException(MapsOption::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Packs its argument the same way, storing the Building under "building" for
   * action_maps_to_building_details.
   */
  private data class ActionMapsToMapsBuildingDetails(
    public val building: Building
  ) : NavDirections {
    public override val actionId: Int = R.id.action_maps_to_building_details

    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Building::class.java)) {
          result.putParcelable("building", this.building as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Building::class.java)) {
          result.putSerializable("building", this.building as Serializable)
        } else {
          throw UnsupportedOperationException(Building::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Packs its argument the same way, storing the PoliceStation under "policeStation" for
   * action_maps_to_police_station_details.
   */
  private data class ActionMapsToMapsPoliceStationDetails(
    public val policeStation: PoliceStation
  ) : NavDirections {
    public override val actionId: Int = R.id.action_maps_to_police_station_details

    @Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(PoliceStation::class.java)) {
          result.putParcelable("policeStation", this.policeStation as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PoliceStation::class.java)) {
          result.putSerializable("policeStation", this.policeStation as Serializable)
        } else {
          throw UnsupportedOperationException(PoliceStation::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * Each factory's return type is NavDirections, so callers never name the private classes and
     * only see actionId and arguments.
     */
    public fun actionToParkingOption(parkingOption: ParkingOption): NavDirections =
        ActionMapsToMapsParkingOption(parkingOption)

    public fun actionToMapsOption(mapsOption: MapsOption): NavDirections =
        ActionMapsToMapsOption(mapsOption)

    public fun actionToBuildingDetails(building: Building): NavDirections =
        ActionMapsToMapsBuildingDetails(building)

    public fun actionToPoliceStationDetails(policeStation: PoliceStation): NavDirections =
        ActionMapsToMapsPoliceStationDetails(policeStation)
  }
}
