package com.melnofen.android.central.unl.incidentreporting.models

import com.squareup.moshi.JsonClass

/**
 * Question to be answered when reporting an incident.
 *
 * @property id incident question identifier
 * @property questionText question text displayed to prompt the user
 */
@JsonClass(generateAdapter = true)
data class IncidentQuestion(val id: Int, val questionText: String)
