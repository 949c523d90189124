/*
 * Searches the people directory: the query goes out as the "q" parameter and the body is read as a
 * JSON list of people. This call does not switch dispatchers, so it runs in the caller's coroutine
 * context.
 */
package app.directory

import app.errors.EmptyResponseException
import app.network.HttpClient
import app.network.HttpMethod
import app.network.HttpRequest
import com.melnofen.android.central.unl.directory.models.Person
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

/** The people directory: the faculty and staff whose names or mail match a search text. */
class DirectoryRepository(private val httpClient: HttpClient) {
    suspend fun search(query: String): List<Person?> {
        val request = HttpRequest(
            baseUrl = "https://directory.university.example",
            path = "/search",
            method = HttpMethod.GET,
            queryParams = hashMapOf("q" to query),
            headers = hashMapOf("Accept" to "application/json")
        )
        val json = httpClient.execute(request)
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val type = Types.newParameterizedType(List::class.java, Person::class.java)
        // The element type is nullable, matching the List<Person?> that PersonAdapter takes; a
        // body of JSON null throws EmptyResponseException.
        return moshi.adapter<List<Person?>>(type).fromJson(json) ?: throw EmptyResponseException()
    }
}
