/*
 * Holds the lists of incident types, affiliations and locations read from the JSON keys types,
 * submitters and where, each empty when its key is absent.
 */
package com.melnofen.android.central.unl.incidentreporting.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IncidentReportingInput(
        @Json(name = "types")
        val incidentTypes: List<IncidentType> = emptyList(),

        @Json(name = "submitters")
        val affiliations: List<Affiliation> = emptyList(),

        @Json(name = "where")
        val locations: List<Location> = emptyList()
)
