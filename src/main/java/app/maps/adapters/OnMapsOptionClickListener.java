/*
 * Callback receiving the MapsOption chosen in MapsOptionAdapter, after selection is stored.
 */
package app.maps.adapters;

import com.melnofen.android.central.unl.maps.models.MapsOption;

public interface OnMapsOptionClickListener {
    void onMapsOptionSelected(MapsOption mapsOption);
}
