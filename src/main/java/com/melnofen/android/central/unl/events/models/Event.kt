/*
 * Holds one event that Moshi turns to and from JSON and that Android can pass between components
 * as a Parcelable. writeToParcel and createFromParcel must use the same field order, because a
 * Parcel is read back in the order it was written.
 */
package com.melnofen.android.central.unl.events.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class Event(
    val title: String,
    val description: String?,
    val location: String?,
    val start: Date,
    val end: Date,
    val webUri: String?,
    val imageUri: String?,
    val source: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(location)
        // Dates are written as Serializable, so createFromParcel has to cast them back to Date.
        parcel.writeSerializable(start)
        parcel.writeSerializable(end)
        parcel.writeString(webUri)
        parcel.writeString(imageUri)
        parcel.writeString(source)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Event> {
        override fun createFromParcel(parcel: Parcel): Event {
            // title and source are non-null here, so a Parcel holding null for either of them
            // throws at its !! read.
            return Event(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readSerializable() as Date,
                parcel.readSerializable() as Date,
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Event?> {
            return arrayOfNulls(size)
        }
    }
}
