/*
 * Describes one event with its Location, start and optional end dates, links and tags.
 * WelcomeEventJsonAdapter decodes it from JSON, and it is written to and read from Parcels.
 * writeToParcel and the parcel constructor must agree field by field. The Location is embedded
 * through its own writeToParcel and CREATOR, and tags go as a count followed by each tag.
 */
package com.melnofen.android.central.unl.lorvebex.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import java.util.Date
import java.util.Locale

@JsonClass(generateAdapter = true)
data class WelcomeEvent(
    val id: Int,
    val sourceEventId: String,
    val title: String,
    val subtitle: String?,
    val description: String?,
    val location: Location,
    val start: Date,
    val end: Date?,
    val webUri: String?,
    val imageUri: String?,
    val eventUri: String?,
    val tags: List<WelcomeEventTag> = arrayListOf(),
): Parcelable {
  /**
   * Because this is declared outside the constructor, equals, hashCode and copy ignore it, and the
   * parcel does not carry it, so an unparcelled copy starts as false.
   */
  var isAdded: Boolean = false

  constructor(parcel: Parcel) : this(
      parcel.readInt(),
      parcel.readString()!!,
      parcel.readString()!!,
      parcel.readString(),
      parcel.readString(),
      Location.CREATOR.createFromParcel(parcel),
      parcel.readSerializable() as Date,
      parcel.readSerializable() as Date?,
      parcel.readString(),
      parcel.readString(),
      parcel.readString(),
      mutableListOf<WelcomeEventTag>().apply {
        val size = parcel.readInt()
        for (i in 0 until size) {
          add(WelcomeEventTag.CREATOR.createFromParcel(parcel))
        }
      }
  ) {
  }

  /**
   * Each tag name is lowercased with Locale.ROOT before the exact comparison, so "BRW Signature
   * Event" matches but a partial name does not.
   */
  fun hasBrwSignatureTag(): Boolean {
    if (tags.isEmpty()) return false
    tags.forEach {
      if (it.name.lowercase(Locale.ROOT) == "brw signature event") return true
    }
    return false
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(id)
    parcel.writeString(sourceEventId)
    parcel.writeString(title)
    parcel.writeString(subtitle)
    parcel.writeString(description)
    location.writeToParcel(parcel, flags)
    parcel.writeSerializable(start)
    parcel.writeSerializable(end)
    parcel.writeString(webUri)
    parcel.writeString(imageUri)
    parcel.writeString(eventUri)
    parcel.writeInt(tags.size)
    tags.forEach {
      it.writeToParcel(parcel, flags)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<WelcomeEvent> {
    override fun createFromParcel(parcel: Parcel): WelcomeEvent {
      return WelcomeEvent(parcel)
    }

    override fun newArray(size: Int): Array<WelcomeEvent?> {
      return arrayOfNulls(size)
    }
  }
}
