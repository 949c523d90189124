/*
 * Fetches book data for one term from a remote JSON endpoint through an authenticated client and
 * reduces it to a single bookstore URI. getBooksForTerm sends a GET with institution and term
 * query parameters on the IO dispatcher, hands the body to parseBooks, and turns a null body, an
 * empty list or a missing term into EmptyResponseException.
 */
package app.schedule.remote

import app.errors.EmptyResponseException
import app.network.HttpMethod
import app.network.HttpRequest
import auth.AuthHttpClient
import com.melnofen.android.central.unl.schedule.models.legacy.BooksInstitution
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Remote data source for book data.
 */
class BookRemoteSource(
    private val authClient: AuthHttpClient
) : BookApi {
    
    companion object {
        private const val BASE_URL = "https://api.campus.example"
        private const val ENDPOINT = "/api/v3/course-schedule/books/by-term"
        /**
         * Sent as the institution query parameter next to the caller's term id.
         */
        private const val INSTITUTION = "CAMPUS"
    }
    
    /**
     * Returns a URI string rather than parsed books; exceptions from execute or from Moshi are not
     * caught here and reach the caller unchanged.
     */
    override suspend fun getBooksForTerm(termId: String): String {
        return withContext(Dispatchers.IO) {
            val response = authClient.execute(
                HttpRequest(
                    baseUrl = BASE_URL,
                    path = ENDPOINT,
                    method = HttpMethod.GET,
                    queryParams = hashMapOf(
                        "institution" to INSTITUTION,
                        "term" to termId
                    ),
                    headers = hashMapOf("Accept" to "application/json")
                ),
                1
            )
            
            val institutions = parseBooks(response)
            // An empty JSON array parses to an empty list, which is reported the same way as a
            // null body.
            if (institutions.isEmpty()) {
                throw EmptyResponseException()
            }
            // Only the first institution's first term is used. If that institution has no terms,
            // EmptyResponseException is thrown as for an empty list.
            institutions.first().terms.firstOrNull()?.bookstoreUri ?: throw EmptyResponseException()
        }
    }
    
    @Throws(EmptyResponseException::class)
    private fun parseBooks(json: String): List<BooksInstitution> {
        // A new Moshi instance is built on every call; KotlinJsonAdapterFactory lets it construct
        // Kotlin classes by reflection.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        
        // The element type is given explicitly because List<BooksInstitution> loses its type
        // argument at runtime.
        val listType = Types.newParameterizedType(List::class.java, BooksInstitution::class.java)
        val adapter: JsonAdapter<List<BooksInstitution>> = moshi.adapter(listType)
        // fromJson yields null when the body is the JSON literal null, and that case becomes
        // EmptyResponseException.
        return adapter.fromJson(json) ?: throw EmptyResponseException()
    }
}
