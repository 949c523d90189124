package com.melnofen.android.central.unl.incidentreporting.models

import com.squareup.moshi.JsonClass

/**
 * Response/result from creating incident report
 *
 * @property success whether report was successfully created
 * @property response response message, if any
 * @property reportGuid GUID of the report, if any
 */
@JsonClass(generateAdapter = true)
data class IncidentReportResponse(
    private val success: Boolean,
    private val response: String?,
    private val reportGuid: String?
) {
    /**
     * Fields stay private, so these getters give read-only access to what was decoded.
     */
    fun isSuccess(): Boolean {
        return success
    }

    /**
     * Null when no message was sent; reportGuid may likewise be null.
     */
    fun getResponse(): String? {
        return response
    }

    fun getReportGuid(): String? {
        return reportGuid
    }
}
