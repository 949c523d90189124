/*
 * Holds one optional street-address string, read from the "street-address" JSON key, and makes it
 * Parcelable by writing and reading just that one string. Android finds the CREATOR field to
 * rebuild it.
 */
package com.melnofen.android.central.unl.directory.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Address(
    @Json(name = "street-address")
    val address: String?
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(address)
    }

    class Creator : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            // Reads back the single string that writeToParcel wrote, so a null address comes back
            // as null.
            return Address(parcel.readString())
        }

        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Address> = Creator()
    }
}
