package com.melnofen.android.central.unl.maps.models

import com.google.android.gms.maps.model.LatLng

/**
 * Represents a single bike rack on campus and all the metadata we associate with them. They only
 * have one field of relevant data, their name.
 *
 */
data class BikeRack(
    val geometry: GeometryEnum.Point,
    val properties: Properties
) : MarkerItem {
    data class Properties(val name : String)

    /**
     * No snippet; the title carries the name.
     */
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
     * Racks may be grouped with other clusterable markers; buses and stops opt out.
     */
    override fun isClusterable(): Boolean {
        return true
    }
}
