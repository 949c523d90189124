package com.melnofen.android.central.unl.maps.models

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.data.Feature

/**
 * Parses "[lng,lat]", e.g. "[-96.7,40.8]" becomes LatLng(40.8, -96.7). Throws on fewer than two
 * numbers or non-numeric parts.
 */
fun String.parseLatLng(): LatLng {
    val latLngList = this.removeSurrounding(prefix = "[", suffix = "]")
        .split(",")
        .map { it.toDouble() }
    // The API we get the coordinates from is in LONG, LAT format. Google Maps API wants LAT/LONG.
    return LatLng(latLngList.get(1), latLngList.get(0))
}

// Quick and dirty extension method that gets the value stored under the specified key
fun Feature.getValue(key : String) : String? {
    return this.getProperty(key)
}
