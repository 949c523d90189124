package com.melnofen.android.central.unl.maps.models

import com.google.android.gms.maps.model.LatLng

/**
 * Defines an object that will represent a bus stop location both in memory and on a mapping API.
 *
 */
data class BusStop(
    val geometry: GeometryEnum.Point,
    val properties: Properties
) : MarkerItem {
    /**
     * Same routeNumber field as BusRoute and Bus properties.
     */
    data class Properties(
        val name: String,
        val routeNumber: Int
    )

    override fun getSnippet(): String? {
        return null
    }

    override fun getTitle(): String? {
        return properties.name
    }

    override fun getPosition(): LatLng {
        return geometry.coordinates
    }

    /**
     * Stops are never merged into clusters, matching buses but not racks or buildings.
     */
    override fun isClusterable(): Boolean {
        return false
    }
    // -------- End MarkerItem Overrides --------
}
