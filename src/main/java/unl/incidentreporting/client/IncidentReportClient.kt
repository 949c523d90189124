/*
 * Talks to the incident service's JSON API through an injected HttpClient: it fetches code tables,
 * fetches the questions for one incident id, and posts a report to get back its GUID. Each public
 * method switches to Dispatchers.IO, builds an HttpRequest with an Accept header, executes it to
 * get a raw string and decodes that string with Moshi through one of three private helpers. For
 * code tables and report submission, both a decoding error and a null result become
 * ResponseParsingException. The questions call instead turns a null result into an empty list.
 * Each helper builds a fresh Moshi instance per call, so the class keeps no state besides the base
 * URL and the client.
 */
package unl.incidentreporting.client

import app.errors.ResponseParsingException
import app.network.HttpClient
import app.network.HttpMethod
import app.network.HttpRequest
import com.melnofen.android.central.unl.incidentreporting.models.IncidentQuestion
import com.melnofen.android.central.unl.incidentreporting.models.IncidentReport
import com.melnofen.android.central.unl.incidentreporting.models.IncidentReportResponse
import com.melnofen.android.central.unl.incidentreporting.models.IncidentReportingInput
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

class IncidentReportClient(private val httpClient: HttpClient) : IncidentReportRepository {
    private val baseUrl = "https://incidents.campus.example"

    override suspend fun fetchCodeTables(): IncidentReportingInput =
        withContext(Dispatchers.IO) {
            val path = "/api/code-tables"
            val headers = hashMapOf("Accept" to "application/json")
            val request = HttpRequest(baseUrl, path, HttpMethod.GET, null, headers)
            val rawResponse = httpClient.execute(request)
            return@withContext try {
                // The throw inside the try is caught by the catch below and replaced by a new
                // ResponseParsingException, so callers see that one type for every parsing
                // failure.
                decodeReportingInput(rawResponse) ?: throw ResponseParsingException()
            } catch (e: Exception) {
                throw ResponseParsingException()
            }
        }

    override suspend fun fetchQuestions(incidentId: Int): List<IncidentQuestion> =
        withContext(Dispatchers.IO) {
            val path = "/api/questions"
            val parameters = hashMapOf("id" to incidentId.toString())
            val headers = hashMapOf("Accept" to "application/json")
            val request =
                HttpRequest(baseUrl, path, HttpMethod.GET, parameters, headers)
            val rawResponse = httpClient.execute(request)
            return@withContext try {
                // A JSON literal null decodes to null and yields an empty list, while malformed
                // JSON still raises ResponseParsingException.
                decodeQuestions(rawResponse) ?: ArrayList()
            } catch (e: Exception) {
                throw ResponseParsingException()
            }
        }

    override suspend fun submitReport(report: IncidentReport): String =
        withContext(Dispatchers.IO) {
            val path = "/api/submit-report"
            val headers =
                hashMapOf("Accept" to "application/json", "Content-Type" to "application/json")
            val request = HttpRequest(baseUrl, path, HttpMethod.POST, null, headers)
            // Rfc3339DateJsonAdapter writes Date fields as RFC 3339 strings; the decode helpers
            // register no Date adapter, so only this serialization path has it.
            val moshi =
                Moshi
                    .Builder()
                    .add(Date::class.java, Rfc3339DateJsonAdapter())
                    .add(KotlinJsonAdapterFactory())
                    .build()
            val jsonAdapter = moshi.adapter(IncidentReport::class.java)
            val body = jsonAdapter.toJson(report)
            // The body is set after construction because the request was created with no
            // parameters and its body is supplied as the serialized report.
            request.body = body
            val rawResponse = httpClient.execute(request)
            return@withContext try {
                // A null decoded response and a null GUID both reach the elvis branch, so either
                // one fails the submission instead of returning an empty result.
                decodeReportResponse(rawResponse)?.getReportGuid() ?: throw ResponseParsingException()
            } catch (e: Exception) {
                throw ResponseParsingException()
            }
        }

    private fun decodeReportingInput(response: String): IncidentReportingInput? {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter(IncidentReportingInput::class.java)
        return adapter.fromJson(response)
    }

    private fun decodeQuestions(response: String): List<IncidentQuestion>? {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        // The parameterized type is needed because List<IncidentQuestion> is erased at runtime, so
        // Moshi would otherwise not know the element type to build.
        val type = Types.newParameterizedType(List::class.java, IncidentQuestion::class.java)
        val adapter = moshi.adapter<List<IncidentQuestion>?>(type)
        return adapter.fromJson(response)
    }

    private fun decodeReportResponse(response: String): IncidentReportResponse? {
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val adapter = moshi.adapter(IncidentReportResponse::class.java)
        return adapter.fromJson(response)
    }
}
