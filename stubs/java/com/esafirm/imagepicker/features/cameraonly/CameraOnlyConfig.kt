// Stands in for the esafirm image picker's CameraOnlyConfig (com.github.esafirm:android-image-picker,
// served only by JitPack): the configuration that opens the camera alone.
package com.esafirm.imagepicker.features.cameraonly

import com.esafirm.imagepicker.features.common.BaseConfig
import kotlinx.parcelize.Parcelize

@Parcelize
class CameraOnlyConfig : BaseConfig()
