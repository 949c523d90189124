package com.melnofen.android.central.unl.maps.models

import com.google.android.gms.maps.model.LatLng

/**
 * A parking lot: its outline (Polygon or MultiPolygon), the centroid its marker sits on, its name,
 * its permit labels (the data's "lot" split on "/") and its fill colour.
 */
data class Parking(
    val geometry: GeometryEnum,
    val properties: Properties
) : MarkerItem {
    data class Properties(
        val centeroid: LatLng,
        val parking: String,
        val lot: List<String>,
        val lotColor: String?
    ) {
        /** The lot's fill colour, null for the default grey. */
        val color: String? get() = lotColor

        /** The permit labels the parking filter matches. */
        val labels: List<String> get() = lot
    }

    /** The lot's details, read by the parking filter. */
    val info: Properties get() = properties

    override fun getPosition(): LatLng = properties.centeroid

    override fun getTitle(): String? = properties.parking

    override fun getSnippet(): String? = null
}
