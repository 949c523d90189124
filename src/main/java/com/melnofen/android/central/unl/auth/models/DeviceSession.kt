package com.melnofen.android.central.unl.auth.models

import com.squareup.moshi.JsonClass

/** The current session as the sessions endpoint answers it. */
@JsonClass(generateAdapter = true)
data class DeviceSession(val user: User)
