/*
 * Fetches events for a date range from a remote HTTP API and decodes the JSON array into Event
 * objects. fetchEvents builds a GET request from the caller's range, a fixed campus value and a
 * JSON Accept header. It hands the response body to parseEvents, which decodes it with Moshi and
 * turns a null result into EmptyResponseException.
 */
package app.events

import app.errors.EmptyResponseException
import app.network.HttpClient
import app.network.HttpMethod
import app.network.HttpRequest

import com.melnofen.android.central.unl.events.models.Event

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.util.Date

class EventRepository(private val httpClient: HttpClient) : EventApi {
    override suspend fun fetchEvents(from: String, to: String): List<Event> {
        // httpClient.execute blocks, so the request and parsing run on the IO dispatcher rather
        // than the caller's thread.
        return withContext(Dispatchers.IO) {
            // from and to are sent unchanged, so any date format checking is left to the server.
            val params = hashMapOf(
                "from" to from,
                "to" to to,
                "campus" to "exu"
            )
            val headers = hashMapOf(
                "Accept" to "application/json"
            )
            val request = HttpRequest(
                baseUrl = "https://events-api.example",
                path = "/api/v2/events",
                method = HttpMethod.GET,
                queryParams = params,
                headers = headers
            )
            val jsonString = httpClient.execute(request)

            parseEvents(jsonString)
        }
    }

    private fun parseEvents(json: String): List<Event> {
        // A new Moshi instance is built on each parse, so no adapter state is shared between
        // calls.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .build()

        // A runtime type for List<Event> is built here so that Moshi decodes each array element as
        // an Event.
        val type = Types.newParameterizedType(List::class.java, Event::class.java)
        val adapter = moshi.adapter<List<Event>>(type)
        // fromJson gives null only for a JSON null body, and that case is mapped to
        // EmptyResponseException.
        return adapter.fromJson(json) ?: throw EmptyResponseException()
    }
}
