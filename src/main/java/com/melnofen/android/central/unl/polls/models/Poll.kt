/*
 * Holds one poll as read from JSON by Moshi and lets it travel between Android components as a
 * Parcelable. The Parcel constructor reads values in exactly the order writeToParcel writes them,
 * so any field change must be made in both places. Enums travel as their names, booleans as 0 or
 * 1, and the question list as a presence flag followed by a count and then each question.
 */
package com.melnofen.android.central.unl.polls.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import kotlinx.parcelize.parcelableCreator

@JsonClass(generateAdapter = true)
data class Poll(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
    @Json(name = "type") val type: PollType,
    @Json(name = "courseCode") val courseCode: String?,
    @Json(name = "courseName") val courseName: String?,
    @Json(name = "creatorName") val creatorName: String?,
    @Json(name = "status") val status: PollStatus,
    @Json(name = "showAnswersOnQuestionComplete") val showAnswersOnQuestionComplete: Boolean,
    @Json(name = "showAnswersOnPollComplete") val showAnswersOnPollComplete: Boolean,
    @Json(name = "totalQuestions") val totalQuestions: Int,
    @Json(name = "answered") val answered: Boolean,
    @Json(name = "completedAt") val completedAt: Date?,
    @Json(name = "questions") val questions: List<Question>? = mutableListOf()
) : Parcelable {
    /**
     * The `!!` reads throw if name, type or status was written as null, and valueOf throws
     * IllegalArgumentException for a name that is not a constant of that enum.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        PollType.valueOf(parcel.readString()!!),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        PollStatus.valueOf(parcel.readString()!!),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt() != 0,
        (parcel.readSerializable() as Date?),
        if(parcel.readInt() == 0) null else arrayListOf<Question>().apply {
            // The upper bound is read once, before the loop starts, so it consumes the count
            // written by writeToParcel; for example, a count of 3 reads three questions.
            for(x in 0 until parcel.readInt()) {
                add(parcelableCreator<Question>().createFromParcel(parcel))
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(type.name)
        parcel.writeString(courseCode)
        parcel.writeString(courseName)
        parcel.writeString(creatorName)
        parcel.writeString(status.name)
        parcel.writeInt(if(showAnswersOnQuestionComplete) 1 else 0)
        parcel.writeInt(if(showAnswersOnPollComplete) 1 else 0)
        parcel.writeInt(totalQuestions)
        parcel.writeInt(if(answered) 1 else 0)
        // A null completedAt is written as a null Serializable, and readSerializable hands it back
        // as null.
        parcel.writeSerializable(completedAt)
        // The leading flag keeps a null list apart from an empty one: null writes just 0, while an
        // empty list writes 1 and then a count of 0.
        if(questions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(questions.size)
            questions.forEach {
                it.writeToParcel(parcel, flags)
            }
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up the creator through the static field named CREATOR, so this companion must
     * keep that name.
     */
    companion object CREATOR : Parcelable.Creator<Poll> {
        override fun createFromParcel(parcel: Parcel): Poll {
            return Poll(parcel)
        }

        override fun newArray(size: Int): Array<Poll?> {
            return arrayOfNulls(size)
        }
    }
}
