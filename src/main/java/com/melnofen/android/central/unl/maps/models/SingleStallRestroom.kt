/*
 * Holds one restroom's point geometry plus its building abbreviation and room, and flattens both
 * into a Parcel. The outer writer calls the point's writer and then the properties' writer, and
 * the outer creator reads them back in that same order, so the two sequences must stay aligned.
 */
package com.melnofen.android.central.unl.maps.models

import android.os.Parcel
import android.os.Parcelable

data class SingleStallRestroom(
    val geometry: GeometryEnum.Point,
    val properties: Properties
): Parcelable {

    data class Properties(
        val buildingAbbr: String,
        val room: String
    ): Parcelable {

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(buildingAbbr)
            dest.writeString(room)
        }

        override fun describeContents(): Int = 0

        companion object CREATOR: Parcelable.Creator<Properties> {
            /**
             * Reads the two strings in the order writeToParcel wrote them: abbreviation first,
             * then room.
             */
            override fun createFromParcel(parcel: Parcel): Properties = Properties(
                parcel.readString()!!,
                parcel.readString()!!
            )
            override fun newArray(size: Int): Array<Properties?> = arrayOfNulls(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        geometry.writeToParcel(dest, flags)
        properties.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR: Parcelable.Creator<SingleStallRestroom> {
        override fun createFromParcel(parcel: Parcel): SingleStallRestroom = SingleStallRestroom(
            GeometryEnum.Point.CREATOR.createFromParcel(parcel),
            Properties.createFromParcel(parcel)
        )
        override fun newArray(size: Int): Array<SingleStallRestroom?> = arrayOfNulls(size)
    }
}
