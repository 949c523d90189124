/*
 * Lists the notification kinds; each constant's name is the exact string used in JSON and in
 * parcels.
 */
package com.melnofen.android.central.unl.notifications.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class NotificationType {
    alert,
    announcement,
    shield
}
