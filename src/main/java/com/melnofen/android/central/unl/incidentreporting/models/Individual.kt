package com.melnofen.android.central.unl.incidentreporting.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A person involved in an incident report, sent in the "IndividualsInvolved" list.
 */
@JsonClass(generateAdapter = true)
data class Individual(
        @Json(name = "IndividualKnown")
        var known: Boolean = true,

        @Json(name = "FirstName")
        var firstName: String? = null,

        @Json(name = "LastName")
        var lastName: String? = null,

        @Json(name = "IDNumber")
        var nuid: String? = null,

        @Json(name = "Height")
        var height: String? = null,

        @Json(name = "Weight")
        var weight: String? = null,

        @Json(name = "Age")
        var age: String? = null,

        @Json(name = "Gender")
        var gender: String? = null,

        @Json(name = "Description")
        var description: String? = null
)
