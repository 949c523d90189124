/*
 * Carries a single minimumVersion string, read from JSON through Moshi and passed through an
 * Android Parcel as one string.
 */
package com.melnofen.android.central.unl.polls.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Android(
        val minimumVersion: String
): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(minimumVersion)
    }

    companion object CREATOR: Parcelable.Creator<Android> {
        override fun createFromParcel(parcel: Parcel): Android {
            // The non-null assertion throws if the Parcel holds a null string at this position.
            return Android(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Android?> {
            return arrayOfNulls(size)
        }
    }

}
