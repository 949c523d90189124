/*
 * Pairs a poll id with its status, for reading from JSON through Moshi and for passing through an
 * Android Parcel.
 */
package com.melnofen.android.central.unl.polls.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JoinPoll(
        val id: Int,
        val status: PollStatus
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The status travels as its enum name and is restored with valueOf. The read order, int
        // then string, must match this write order.
        parcel.writeInt(id)
        parcel.writeString(status.name)
    }

    companion object CREATOR: Parcelable.Creator<JoinPoll> {
        override fun createFromParcel(parcel: Parcel): JoinPoll {
            return JoinPoll(parcel.readInt(), PollStatus.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<JoinPoll?> {
            return arrayOfNulls(size)
        }
    }

}
