/*
 * Describes a police station as a marker: a point position plus a name and an optional free-text
 * description, exposed through the MarkerItem getters and made Parcelable. getTitle and getDetails
 * reshape the stored text for display, while getName returns the name unchanged. Parcelling writes
 * the point and then the two strings, and createFromParcel reads them back in that order.
 */
package com.melnofen.android.central.unl.maps.models

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import java.util.Locale

data class PoliceStation(
        val geometry: GeometryEnum.Point,
        val properties: Properties
) : MarkerItem, Parcelable {
        override fun getPosition(): LatLng {
                return geometry.coordinates
        }

        override fun getTitle(): String? {
                // Only that exact phrase is shortened: "Lincoln Police Department Station" becomes
                // "LPD Station", and other names pass through unchanged.
                return properties.name.replace( "Lincoln Police Department" , "LPD" )
        }

        override fun getSnippet(): String? {
                // No snippet is supplied, and isVisible below always returns true.
                return null
        }

        override fun isVisible(): Boolean {
                return true
        }

        // Drops blank lines and the directory heading; section labels get an empty line before them.
        fun getDetails(): String {
                // A null description is treated as empty, which leaves one blank line that the
                // filter drops, so the result is an empty string.
                val details = properties.description ?: ""
                // For "Address\n  X  \n\nPhone\nY" the kept lines are Address, X, Phone and Y, and
                // the result is "\nAddress\nX\n\nPhone\nY". A label must match exactly apart from
                // case and surrounding spaces, so "Address:" gets no blank line before it.
                return details
                        .split("\n")
                        .filter { !it.isNullOrBlank() && ( it.lowercase(Locale.ROOT) != "lincoln police telephone directory" ) }
                        .map { if ( arrayOf( "address" , "phone" , "website" ).contains( it.trim().lowercase(Locale.ROOT) ) ) ( "\n" + it.trim() ) else it.trim() }
                        .joinToString( separator = "\n" )
        }

        fun getName(): String = properties.name

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
                geometry.writeToParcel(dest, flags)
                properties.writeToParcel(dest, flags)
        }

        companion object CREATOR : Parcelable.Creator<PoliceStation> {
                override fun createFromParcel(parcel: Parcel): PoliceStation {
                        return PoliceStation(
                                GeometryEnum.Point.createFromParcel(parcel),
                                Properties.createFromParcel(parcel)
                        )
                }

                override fun newArray(size: Int): Array<PoliceStation?> {
                        return arrayOfNulls(size)
                }
        }

        data class Properties(
                val name: String,
                val description: String?
        ) : Parcelable {
                override fun describeContents(): Int {
                        return 0
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                        dest.writeString(name)
                        // writeString accepts null here and readString returns it as null, so a
                        // missing description survives the round trip.
                        dest.writeString(description)
                }

                companion object CREATOR : Parcelable.Creator<Properties> {
                        override fun createFromParcel(parcel: Parcel): Properties {
                                // The name is required: !! throws if a null was written for it.
                                return Properties(
                                        parcel.readString()!!,
                                        parcel.readString()
                                )
                        }

                        override fun newArray(size: Int): Array<Properties?> {
                                return arrayOfNulls(size)
                        }
                }
        }
}
