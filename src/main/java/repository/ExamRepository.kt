package repository

import app.errors.EmptyResponseException
import app.network.HttpMethod
import app.network.HttpRequest
import auth.AuthHttpClient
import com.melnofen.android.central.unl.examcommons.models.ExamRegistration
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * The signed-in user's exam registrations at the exam commons, sent with the user's token, on the
 * schedule's host. Start times are RFC 3339 timestamps.
 */
class ExamRepository(private val authClient: AuthHttpClient) {
    private val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter()).add(KotlinJsonAdapterFactory()).build()

    suspend fun getRegistrations(): List<ExamRegistration> =
        parse(send(HttpMethod.GET, ENDPOINT), Types.newParameterizedType(List::class.java, ExamRegistration::class.java))

    suspend fun getRegistration(id: Int): ExamRegistration =
        parse(send(HttpMethod.GET, "$ENDPOINT/$id"), ExamRegistration::class.java)

    /** Asks for a locker for the registration; returns the registration with its locker number. */
    suspend fun requestLocker(id: Int): ExamRegistration =
        parse(send(HttpMethod.POST, "$ENDPOINT/$id/locker"), ExamRegistration::class.java)

    private suspend fun send(method: HttpMethod, path: String): String = withContext(Dispatchers.IO) {
        authClient.execute(HttpRequest(baseUrl = BASE_URL, path = path, method = method,
            headers = hashMapOf("Accept" to "application/json")), 1)
    }

    private fun <T> parse(json: String, type: java.lang.reflect.Type): T =
        moshi.adapter<T>(type).fromJson(json) ?: throw EmptyResponseException()

    companion object {
        private const val BASE_URL = "https://api.campus.example"
        private const val ENDPOINT = "/api/v3/exam-commons/registrations"
    }
}
