package com.melnofen.android.central.unl.maps.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * POJO representing a single door that is accessible via assistive devices.
 *
 */
@Parcelize
data class AccessibleDoor (

    val geometry: GeometryEnum.Point,
    val properties: Properties) : Parcelable {

    /**
     * Only the building abbreviation is read; the JSON key buildingAbbreviation maps onto
     * buildingAbbr.
     */
    @Parcelize
    data class Properties (

        @Json(name = "buildingAbbreviation") val buildingAbbr: String
    ) : Parcelable
}
