/*
 * Wraps a single QuestionResponse and parcels it by writing only the wrapped response's bytes,
 * with no header of its own. createFromParcel reads those bytes back through
 * QuestionResponse.CREATOR, so this parcel has the same layout as a bare QuestionResponse.
 */
package com.melnofen.android.central.unl.polls.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QuestionResponseSubmission(val response: QuestionResponse) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        response.writeToParcel(dest, flags)
    }

    class Creator : Parcelable.Creator<QuestionResponseSubmission> {

        override fun createFromParcel(parcel: Parcel): QuestionResponseSubmission {
            return QuestionResponseSubmission(QuestionResponse.CREATOR.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<QuestionResponseSubmission?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField val CREATOR: Parcelable.Creator<QuestionResponseSubmission> = Creator()

    }

}
