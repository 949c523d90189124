/*
 * Holds a place as four optional strings, decoded from JSON by LocationJsonAdapter and written to
 * and read from Parcels; the parcel constructor reads the strings in the same order writeToParcel
 * writes them, and CREATOR rebuilds instances through that constructor.
 */
package com.melnofen.android.central.unl.lorvebex.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Location (
    val name: String?,
    val room: String?,
    val building: String?,
    val city: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    /**
     * The order must match the parcel constructor, because WelcomeEvent calls this directly to
     * embed a Location inside its own parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(room)
        parcel.writeString(building)
        parcel.writeString(city)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel): Location {
            return Location(parcel)
        }

        override fun newArray(size: Int): Array<Location?> {
            return arrayOfNulls(size)
        }
    }
}
