/*
 * Callback receiving the Building whose row was tapped in BuildingAdapter.
 */
package app.maps.adapters;

import com.melnofen.android.central.unl.maps.models.Building;

public interface OnBuildingClickListener {
    void onBuildingSelected(Building building);
}
