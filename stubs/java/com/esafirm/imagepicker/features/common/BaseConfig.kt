// Stands in for the esafirm image picker's BaseConfig (com.github.esafirm:android-image-picker,
// served only by JitPack): what every picker configuration is.
package com.esafirm.imagepicker.features.common

import android.os.Parcelable

abstract class BaseConfig : Parcelable
