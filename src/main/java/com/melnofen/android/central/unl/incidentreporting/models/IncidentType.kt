/*
 * Implements IdValue through id and value, with value read from the JSON key name, and adds a
 * displayOrder.
 */
package com.melnofen.android.central.unl.incidentreporting.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import common.IdValue

@JsonClass(generateAdapter = true)
data class IncidentType(
        override val id: Int,

        @Json(name = "name")
        override val value: String,

        val displayOrder: Int

) : IdValue
