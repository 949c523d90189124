package com.melnofen.android.central.unl.maps.models

import com.google.android.gms.maps.model.LatLng

/**
 * Defines an object that will represent a bus route data, drawn as a line on the map to show
 * the path that a bus will take as it travels between each stop.
 *
 */
data class BusRoute (
    val geometry: GeometryEnum.Line,
    val properties: Properties
) {
    data class Properties(
        val routeNumber: Int,
        val color: String
    )

    /**
     * Returns the line's coordinates unchanged, in path order.
     */
    fun getPoints(): List<LatLng> {
        return geometry.coordinates
    }

    fun getRouteNumber(): Int {
        return properties.routeNumber
    }

    /**
     * Color stays the raw string from the data; nothing here parses it.
     */
    fun getColor(): String {
        return properties.color
    }
}
