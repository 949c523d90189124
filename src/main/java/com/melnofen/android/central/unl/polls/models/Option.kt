/*
 * Describes one answer choice of a poll question: its id, its text, an optional correctness flag
 * and a 1-based order, which also yields a display letter. It is read from JSON through Moshi and
 * passed through an Android Parcel.
 */
package com.melnofen.android.central.unl.polls.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Option(
        val id: Int,
        val text: String,
        val isCorrect: Boolean?,
        val order: Int
): Parcelable {
    /**
     * Maps order to a capital letter: order 1 gives "A" and order 3 gives "C". An order below 1 or
     * above 26 throws IndexOutOfBoundsException.
     */
    val letter get() = LETTERS[order - 1].toString()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(text)
        // isCorrect is written as a presence flag, followed by 1 or 0 only when present. So true
        // writes 1,1, false writes 1,0 and null writes only 0.
        parcel.writeInt(if (isCorrect == null) 0 else 1)
        if(isCorrect != null) parcel.writeInt(if (isCorrect) 1 else 0)
        parcel.writeInt(order)
    }

    companion object CREATOR : Parcelable.Creator<Option> {
        override fun createFromParcel(parcel: Parcel): Option {
            return Option(
                    parcel.readInt(),
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) {null} else parcel.readInt() != 0,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Option?> {
            return arrayOfNulls(size)
        }

        private val LETTERS = ('A'..'Z').toList()
    }

}
