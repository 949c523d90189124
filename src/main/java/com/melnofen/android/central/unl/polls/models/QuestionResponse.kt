/*
 * Carries a response as a nullable set of integers, a nullable string and two nullable booleans,
 * and flattens it into a Parcel and back. writeToParcel and Creator.createFromParcel must read and
 * write the same fields in the same order. The set and each boolean first write an int flag, 0 for
 * null and 1 for present, and the value follows only when the flag is 1.
 */
package com.melnofen.android.central.unl.polls.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QuestionResponse(

    val options: Set<Int>?,
    val text: String?,
    val isCorrect: Boolean?,
    val isPartiallyCorrect: Boolean?

) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {

        // After the flag come the set's size and then its elements, so the reader knows how many
        // ints to read. For example, {2, 5} writes 1, 2, 2, 5 and null writes a single 0.
        if (options == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(options.size)
            for (num in options)
                dest.writeInt(num)
        }

        // writeString stores null by itself, so the text needs no presence flag.
        dest.writeString(text)

        if (isCorrect == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            // A present boolean becomes 1 or 0 after its flag, so true writes 1, 1, false writes
            // 1, 0 and null writes only 0.
            dest.writeInt(if (isCorrect) 1 else 0)
        }

        if (isPartiallyCorrect == null)
            dest.writeInt(0)
        else {
            dest.writeInt(1)
            dest.writeInt(if (isPartiallyCorrect) 1 else 0)
        }

    }

    class Creator : Parcelable.Creator<QuestionResponse> {

        override fun createFromParcel(parcel: Parcel): QuestionResponse {

            val optionsFlag = parcel.readInt()
            val optionSet: MutableSet<Int>? = if (optionsFlag == 0)
                null
            else {
                val numOptions = parcel.readInt()
                // A LinkedHashSet keeps the elements in the order they were read from the parcel.
                val set = LinkedHashSet<Int>(numOptions)
                repeat(numOptions) { set.add(parcel.readInt()) }
                set
            }

            val text = parcel.readString()

            val isCorrectFlag = parcel.readInt()
            val isCorrect = if (isCorrectFlag == 0) null else parcel.readInt() != 0

            val isPartiallyCorrectFlag = parcel.readInt()
            val isPartiallyCorrect = if (isPartiallyCorrectFlag == 0) null else parcel.readInt() != 0

            return QuestionResponse(optionSet, text, isCorrect, isPartiallyCorrect)

        }

        override fun newArray(size: Int): Array<QuestionResponse?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<QuestionResponse> = Creator()

    }

}
