/*
 * Loads the academic sessions of one term from a remote JSON endpoint through an authenticated
 * client. getSessionsForTerm appends the numeric term id to the path, runs the GET on the IO
 * dispatcher, and passes the body to parseSessions. parseSessions decodes it into a list of
 * AcademicSession, with custom adapters for meeting dates and day lists.
 */
package app.schedule.remote

import app.errors.EmptyResponseException
import app.network.HttpMethod
import app.network.HttpRequest
import auth.AuthHttpClient
import com.melnofen.android.central.unl.schedule.models.AcademicSession
import com.melnofen.android.central.unl.schedule.models.CourseMeetingDateAdapter
import com.melnofen.android.central.unl.schedule.models.CourseMeetingDaysAdapter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SessionRemoteSource(
    private val authClient: AuthHttpClient
) : SessionApi {
    
    companion object {
        private const val BASE_URL = "https://api.campus.example"
        /**
         * Ends with a slash so that appending a term id such as 2251 yields .../terms/2251.
         */
        private const val ENDPOINT = "/api/v3/course-schedule/institutions/CAMPUS/terms/"
    }
    
    override suspend fun getSessionsForTerm(termId: Int): List<AcademicSession> {
        return withContext(Dispatchers.IO) {
            val response = authClient.execute(
                HttpRequest(
                    baseUrl = BASE_URL,
                    path = ENDPOINT + termId,
                    method = HttpMethod.GET,
                    queryParams = null,
                    headers = hashMapOf("Accept" to "application/json")
                ),
                1
            )
            
            // An empty JSON array comes back as an empty list; only a null body throws, inside
            // parseSessions.
            parseSessions(response)
        }
    }
    
    private fun parseSessions(json: String): List<AcademicSession> {
        // CourseMeetingDaysAdapter is registered for the exact type List<String>, so Moshi uses it
        // wherever that type appears in the decoded classes.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .add(CourseMeetingDateAdapter())
            .add(
                Types.newParameterizedType(List::class.java, String::class.java),
                CourseMeetingDaysAdapter()
            )
            .build()
        
        val listType = Types.newParameterizedType(List::class.java, AcademicSession::class.java)
        val adapter: JsonAdapter<List<AcademicSession>> = moshi.adapter(listType)
        // A literal null body becomes EmptyResponseException, while malformed JSON fails inside
        // fromJson instead.
        return adapter.fromJson(json) ?: throw EmptyResponseException()
    }
}
