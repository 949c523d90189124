/*
 * Describes a printer as a point location plus a name, an availability flag and a dash-separated
 * description, from which getBuilding and getLabel take fields. Parcelling writes the point and
 * then the properties, and createFromParcel reads them back in that order through the nested
 * creators.
 */
package com.melnofen.android.central.unl.maps.models

import android.os.Parcel
import android.os.Parcelable

data class Printer(val geometry: GeometryEnum.Point, val properties: Properties) : Parcelable {
        // The description is dash-separated: building first, label third.
        fun getBuilding(): String? {
                // split always returns at least one part, so this gives the trimmed text before
                // the first dash, or the whole trimmed description when there is no dash; "A - 2 -
                // Color" gives "A".
                return properties.description.split("-").firstOrNull()?.trim()
        }

        fun getLabel(): String {
                val descriptionParts = properties.description.split("-")
                // At least three parts are needed: "A-2" has two and falls back to "Printer",
                // while "A - 2 - Color - B" gives " Color" with its leading space kept, because
                // this part is not trimmed.
                return if (descriptionParts.size > 2) {
                        descriptionParts[2]
                } else "Printer"
        }

        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
                geometry.writeToParcel(dest, flags)
                properties.writeToParcel(dest, flags)
        }

        companion object CREATOR : Parcelable.Creator<Printer> {
                override fun createFromParcel(parcel: Parcel): Printer {
                        return Printer(
                                GeometryEnum.Point.createFromParcel(parcel),
                                Properties.createFromParcel(parcel)
                        )
                }

                override fun newArray(size: Int): Array<Printer?> {
                        return arrayOfNulls(size)
                }
        }

        data class Properties(
                val name: String,
                val available: Boolean,
                val description: String
        ) : Parcelable {
                override fun describeContents(): Int {
                        return 0
                }

                override fun writeToParcel(dest: Parcel, flags: Int) {
                        dest.writeString(name)
                        // The Boolean is stored as an Int, 1 or 0, and is read back as true for
                        // any nonzero value.
                        dest.writeInt(if (available) 1 else 0)
                        dest.writeString(description)
                }

                companion object CREATOR : Parcelable.Creator<Properties> {
                        override fun createFromParcel(parcel: Parcel): Properties {
                                return Properties(
                                        parcel.readString()!!,
                                        parcel.readInt() != 0,
                                        parcel.readString()!!
                                )
                        }

                        override fun newArray(size: Int): Array<Properties?> {
                                return arrayOfNulls(size)
                        }
                }
        }
}
