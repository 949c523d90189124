/*
 * Wraps one Android value and parcels it by passing the call straight to that value's
 * writeToParcel, adding no bytes of its own. Reading goes through Android.CREATOR in the same way,
 * so a VersionInfo parcel has exactly the Android value's layout, and both sides must stay in
 * step.
 */
package com.melnofen.android.central.unl.polls.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VersionInfo(val android: Android) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        android.writeToParcel(dest, flags)
    }

    class Creator : Parcelable.Creator<VersionInfo> {

        override fun createFromParcel(parcel: Parcel): VersionInfo {
            return VersionInfo(Android.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<VersionInfo?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<VersionInfo> = Creator()

    }

}
