// Stands in for the esafirm image picker's ImagePicker (com.github.esafirm:android-image-picker,
// served only by JitPack): reads the images out of the picker screen's result.
package com.esafirm.imagepicker.features

import android.content.Intent
import com.esafirm.imagepicker.model.Image

object ImagePicker {
    /** The result's extra: the chosen images, in the order they were listed. */
    const val EXTRA_SELECTED_IMAGES = "selectedImages"

    @Suppress("DEPRECATION")
    fun getImages(intent: Intent?): List<Image>? = intent?.getParcelableArrayListExtra(EXTRA_SELECTED_IMAGES)
}
