/*
 * Holds a poll's live question state: its status, current question order, lock flag and question
 * count. It is marked for a Moshi JSON adapter and can be passed through an Android Parcel, where
 * each nullable field travels behind a presence flag.
 */
package com.melnofen.android.central.unl.polls.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActiveQuestion(
    val status: PollStatus,
    val currentQuestionOrder: Int?,
    val isLocked: Boolean?,
    val totalQuestions: Int?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status.name)
        // Each nullable field is written as a flag, 0 for null or 1 followed by the value. For
        // example, currentQuestionOrder 3 writes 1 then 3, null writes only 0, and isLocked true
        // writes 1 then 1.
        if (currentQuestionOrder == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(currentQuestionOrder)
        }
        if (isLocked == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(if (isLocked) 1 else 0)
        }
        if (totalQuestions == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(totalQuestions)
        }
    }

    companion object CREATOR : Parcelable.Creator<ActiveQuestion> {
        override fun createFromParcel(parcel: Parcel): ActiveQuestion {
            // Kotlin evaluates these arguments left to right, so the reads follow the order
            // writeToParcel used. Reordering either side would shift every later field. An unknown
            // status name makes valueOf throw.
            return ActiveQuestion(
                PollStatus.valueOf(parcel.readString()!!),
                if (parcel.readInt() == 0)  null else parcel.readInt(),
                if (parcel.readInt() == 0)  null else parcel.readInt().let { it != 0 },
                if (parcel.readInt() == 0) null else parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ActiveQuestion?> {
            return arrayOfNulls(size)
        }
    }
}
