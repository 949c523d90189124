/*
 * Pairs a point location with a building abbreviation and a room string, and makes the pair
 * Parcelable. writeToParcel writes the point's LatLng and then the two strings straight into the
 * same parcel. createFromParcel calls the two nested creators directly in that same order, so the
 * two sequences must stay aligned.
 */
package com.melnofen.android.central.unl.maps.models

import android.os.Parcel
import android.os.Parcelable

data class LactationRoom(val geometry: GeometryEnum.Point, val properties: Properties) : Parcelable {
        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
                // The point is written without a class name of its own, which is why the reader
                // calls Point.createFromParcel directly instead of readParcelable.
                geometry.writeToParcel(dest, flags)
                properties.writeToParcel(dest, flags)
        }

        companion object CREATOR : Parcelable.Creator<LactationRoom> {
                override fun createFromParcel(parcel: Parcel): LactationRoom {
                        return LactationRoom(
                                GeometryEnum.Point.createFromParcel(parcel),
                                Properties.createFromParcel(parcel)
                        )
                }

                override fun newArray(size: Int): Array<LactationRoom?> {
                        return arrayOfNulls(size)
                }
        }

        data class Properties(
                val buildingAbbr: String,
                val room: String
        ) : Parcelable {
                override fun describeContents(): Int {
                        return 0
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                        // The two strings are read back in this order, so swapping either side
                        // would exchange the building and the room.
                        dest.writeString(buildingAbbr)
                        dest.writeString(room)
                }

                companion object CREATOR : Parcelable.Creator<Properties> {
                        override fun createFromParcel(parcel: Parcel): Properties {
                                // Both !! throw if a null string was written, so neither field may
                                // be null in the parcel.
                                return Properties(
                                        parcel.readString()!!,
                                        parcel.readString()!!
                                )
                        }

                        override fun newArray(size: Int): Array<Properties?> {
                                return arrayOfNulls(size)
                        }
                }
        }
}
