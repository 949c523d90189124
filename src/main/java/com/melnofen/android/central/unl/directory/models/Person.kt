/*
 * Holds one directory entry: lists of affiliations, names, titles, departments, emails and phones,
 * an optional Address and an image URL, each bound to a JSON key. It is Parcelable, so
 * writeToParcel and Creator.createFromParcel must handle the fields in exactly the same order. The
 * nested Address is written inline after a presence flag.
 */
package com.melnofen.android.central.unl.directory.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Person(
    @Json(name = "eduPersonPrimaryAffiliation")
    val affiliations: List<String?>?,
    @Json(name = "displayName")
    val names: List<String?>?,
    @Json(name = "title")
    val titles: List<String?>?,
    @Json(name = "unlHRPrimaryDepartment")
    val departments: List<String?>?,
    @Json(name = "unlDirectoryAddress")
    val address: Address?,
    @Json(name = "mail")
    val emails: List<String?>?,
    @Json(name = "telephoneNumber")
    val phones: List<String?>?,
    @Json(name = "imageURL")
    val imageUrl: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(affiliations)
        dest.writeStringList(names)
        dest.writeStringList(titles)
        dest.writeStringList(departments)
        // A 0 or 1 flag comes before the Address so that createFromParcel can tell a missing
        // address from one whose string is null. Address then writes its own single string.
        if (address == null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            address.writeToParcel(dest, flags)
        }
        dest.writeStringList(emails)
        dest.writeStringList(phones)
        dest.writeString(imageUrl)
    }

    class Creator : Parcelable.Creator<Person> {
        override fun createFromParcel(parcel: Parcel): Person {
            return Person(
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else Address.CREATOR.createFromParcel(parcel),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<Person?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Person> = Creator()
    }

}
