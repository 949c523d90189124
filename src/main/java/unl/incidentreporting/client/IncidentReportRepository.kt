package unl.incidentreporting.client

import com.melnofen.android.central.unl.incidentreporting.models.IncidentQuestion
import com.melnofen.android.central.unl.incidentreporting.models.IncidentReport
import com.melnofen.android.central.unl.incidentreporting.models.IncidentReportingInput

/** The incident service: code tables, the questions of a type, and report submission. */
interface IncidentReportRepository {
    suspend fun fetchCodeTables(): IncidentReportingInput

    suspend fun fetchQuestions(incidentId: Int): List<IncidentQuestion>

    /** Sends the report and returns the GUID the service gave it. */
    suspend fun submitReport(report: IncidentReport): String
}
