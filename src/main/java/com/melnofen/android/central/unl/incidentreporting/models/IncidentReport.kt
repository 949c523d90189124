package com.melnofen.android.central.unl.incidentreporting.models

import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * The report the steps fill in and [IncidentReportJsonAdapter] sends. ReportAs ([anonymous]) is 0
 * for an anonymous report. [affiliation] and [location] are the chosen entries' ids.
 */
@JsonClass(generateAdapter = true)
data class IncidentReport(
    var reportTypeId: Int = 0,
    var anonymous: Int = 0,
    var firstName: String? = null,
    var lastName: String? = null,
    var phone: String? = null,
    var email: String? = null,
    var affiliation: Int = 0,
    var reportedIndividuals: MutableList<Individual> = mutableListOf(),
    var location: Int = 0,
    var otherLocation: String? = null,
    var date: Date = Date(),
    var time: String? = null,
    var answers: MutableList<Answer> = mutableListOf(),
) {
    /** The names the steps read these by. */
    var formId: Int by this::reportTypeId
    var reporterType: Int by this::anonymous

    /** Positions of the chosen affiliation and place in the lists as shown (-1: none yet). */
    var affiliationId: Int = -1
    var locationIndex: Int = -1

    fun getIndividuals(): List<Individual> = reportedIndividuals
}
