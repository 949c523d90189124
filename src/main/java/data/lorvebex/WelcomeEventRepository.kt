/*
 * Fetches the welcome-week tags, and the events filtered by start time and tags, as JSON lists.
 * Both public calls go through get, which sends a GET with the query parameters and a JSON Accept
 * header on the IO dispatcher, then parses the body as a list of the given type.
 */
package data.lorvebex

import app.errors.EmptyResponseException
import app.network.HttpClient
import app.network.HttpMethod
import app.network.HttpRequest
import com.melnofen.android.central.unl.lorvebex.models.WelcomeEvent
import com.melnofen.android.central.unl.lorvebex.models.WelcomeEventTag
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The welcome-week tags and events, from the events service (the host EventRepository reads). */
class WelcomeEventRepository(private val httpClient: HttpClient) {
    /**
     * Dates are RFC 3339 timestamps; nullSafe lets a JSON null date read as null.
     */
    private val moshi = Moshi.Builder().add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe()).build()

    /**
     * Copied into a mutable list so the caller can add to it or remove from it.
     */
    suspend fun fetchTags(): MutableList<WelcomeEventTag> =
        get("/api/v2/tags", hashMapOf(), WelcomeEventTag::class.java).toMutableList()

    /** The events from [from] (yyyy-MM-dd'T'HH:mm:ssZ) on that have any of [tagIds]. */
    suspend fun fetchEvents(from: String, tagIds: List<Int>): List<WelcomeEvent> =
        get("/api/v2/welcome-events", hashMapOf("from" to from, "tags" to tagIds.joinToString(",")), WelcomeEvent::class.java)

    private suspend fun <T> get(path: String, params: HashMap<String, String>, type: Class<T>): List<T> =
        withContext(Dispatchers.IO) {
            val request = HttpRequest(baseUrl = HOST, path = path, method = HttpMethod.GET, queryParams = params,
                headers = hashMapOf("Accept" to "application/json"))
            val json = httpClient.execute(request)
            // A generic List<T> type is built at run time, since the type parameter is erased. A
            // body that parses to null throws EmptyResponseException, so the result is never null.
            moshi.adapter<List<T>>(Types.newParameterizedType(List::class.java, type)).fromJson(json)
                ?: throw EmptyResponseException()
        }

    private companion object {
        const val HOST = "https://events-api.example"
    }
}
