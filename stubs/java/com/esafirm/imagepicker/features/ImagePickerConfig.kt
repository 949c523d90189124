// Stands in for the esafirm image picker's ImagePickerConfig (com.github.esafirm:android-image-picker,
// served only by JitPack): the picker screen's settings, the members the app sets.
package com.esafirm.imagepicker.features

import com.esafirm.imagepicker.features.common.BaseConfig
import com.esafirm.imagepicker.model.Image
import kotlinx.parcelize.Parcelize

@Parcelize
class ImagePickerConfig(
    var theme: Int = 0,
    var isIncludeVideo: Boolean = false,
    var limit: Int = 99,
    var imageTitle: String? = null,
    var isShowCamera: Boolean = true,
    var selectedImages: List<Image> = emptyList(),
) : BaseConfig()
