/*
 * Pairs a numeric id with a tag name. It is read from JSON and written to parcels inside
 * WelcomeEvent, whose hasBrwSignatureTag checks the names.
 */
package com.melnofen.android.central.unl.lorvebex.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WelcomeEventTag(
    val id: Int,
    val name: String,
): Parcelable {
  /**
   * Reads id and then name, in the order writeToParcel uses; a null name throws at the !! check.
   */
  constructor(parcel: Parcel) : this(
      parcel.readInt(),
      parcel.readString()!!) {
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(id)
    parcel.writeString(name)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<WelcomeEventTag> {
    override fun createFromParcel(parcel: Parcel): WelcomeEventTag {
      return WelcomeEventTag(parcel)
    }

    override fun newArray(size: Int): Array<WelcomeEventTag?> {
      return arrayOfNulls(size)
    }
  }
}
