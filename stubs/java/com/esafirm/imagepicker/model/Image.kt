// Stands in for the esafirm image picker's Image (com.github.esafirm:android-image-picker, served
// only by JitPack): one photo or video the device holds.
package com.esafirm.imagepicker.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Image(val id: Long, val name: String, val path: String) : Parcelable
