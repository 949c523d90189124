/*
 * Holds one notification that Moshi can read from JSON and that Android can pass between
 * components through a Parcel. writeToParcel writes the fields in a fixed order, and the nested
 * Creator reads them back in that same order. The type travels as its enum constant name, and both
 * dates travel as serializable objects. readOn is the only mutable field.
 */
package com.melnofen.android.central.unl.notifications.models

import com.squareup.moshi.JsonClass

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

@JsonClass(generateAdapter = true)
data class Notification(
    val id: Int,
    val type: NotificationType,
    val title: String,
    val body: String,
    val url: String?,
    val createdOn: Date,
    var readOn: Date?
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        // Written by name because createFromParcel rebuilds it with valueOf, so renaming a
        // constant breaks reading a parcel that holds the old name.
        dest.writeString(type.name)
        dest.writeString(title)
        dest.writeString(body)
        dest.writeString(url)
        dest.writeSerializable(createdOn)
        // readOn may be null, and the nullable cast on the reading side lets a null come back as
        // null.
        dest.writeSerializable(readOn)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<Notification> {
        override fun createFromParcel(parcel: Parcel): Notification {
            // Reads must follow exactly the order of writeToParcel, so a field added or moved on
            // one side must change on the other side too.
            return Notification(
                parcel.readInt(),
                NotificationType.valueOf(parcel.readString()!!),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readSerializable() as Date,
                parcel.readSerializable() as Date?
            )
        }

        override fun newArray(size: Int): Array<Notification?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Notification> = Creator()
    }

}
