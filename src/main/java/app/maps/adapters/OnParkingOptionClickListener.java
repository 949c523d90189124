/*
 * Callback receiving the ParkingOption chosen in ParkingOptionAdapter, after the list redraws.
 */
package app.maps.adapters;

import com.melnofen.android.central.unl.maps.models.ParkingOption;

public interface OnParkingOptionClickListener {
    void onParkingOptionSelected(ParkingOption parkingOption);
}
