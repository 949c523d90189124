package com.melnofen.android.central.unl.maps.models

import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import kotlinx.parcelize.Parcelize

/**
 * A representation of a building on campus, and all the metadata we know about it. This includes
 * name, locations, and the on campus facilities located inside each building.
 *
 */
@Parcelize
data class Building(
    val geometry: GeometryEnum,
    val properties: Properties,
    val printers: MutableList<Printer> = ArrayList(),
    val restrooms: MutableList<SingleStallRestroom> = ArrayList(),
    val lactationRooms: MutableList<LactationRoom> = ArrayList(),
    val doors: MutableList<AccessibleDoor> = ArrayList()
) : MarkerItem, Parcelable {

    @Parcelize
    data class Properties(
        val centeroid: LatLng,
        val name: String,
        val abbreviation: String,
        val description: String? = null
    ) : Parcelable


    // ------ Overrides for MarkerItem ------
    override fun getPosition(): LatLng {
        // The marker sits at the centroid from properties, not at a point taken from geometry,
        // which may be any GeometryEnum shape.
        return properties.centeroid
    }

    override fun getTitle(): String? {
        // Titled by abbreviation rather than full name.
        return properties.abbreviation
    }

    override fun getSnippet(): String? {
        return null
    }

    override fun isClusterable(): Boolean {
        return true
    }
}
