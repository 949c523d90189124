/*
 * Fetches the institution's list of terms from a remote JSON endpoint and decodes it. getTerms
 * issues a GET with no query parameters through the plain HttpClient on the IO dispatcher. It
 * hands the body to parseTerms, which maps it to a list of Term with Moshi.
 */
package app.schedule.remote

import app.errors.EmptyResponseException
import app.network.HttpClient
import app.network.HttpMethod
import app.network.HttpRequest
import com.melnofen.android.central.unl.schedule.models.Term
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Remote data source for term data.
 */
class TermRemoteSource(
    private val httpClient: HttpClient
) : TermApi {
    
    companion object {
        private const val BASE_URL = "https://api.campus.example"
        private const val ENDPOINT = "/api/v3/academic-info/institutions/CAMPUS/terms"
    }
    
    override suspend fun getTerms(): List<Term> {
        // Both the network call and parsing run on Dispatchers.IO, keeping blocking work off the
        // caller's dispatcher.
        return withContext(Dispatchers.IO) {
            val response = httpClient.execute(
                HttpRequest(
                    baseUrl = BASE_URL,
                    path = ENDPOINT,
                    method = HttpMethod.GET,
                    queryParams = null,
                    headers = hashMapOf("Accept" to "application/json")
                )
            )
            
            // An empty JSON array is returned as an empty list, so callers must handle that case
            // themselves.
            parseTerms(response)
        }
    }
    
    private fun parseTerms(json: String): List<Term> {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()
        
        val listType = Types.newParameterizedType(List::class.java, Term::class.java)
        val adapter: JsonAdapter<List<Term>> = moshi.adapter(listType)
        // Only a literal null body becomes EmptyResponseException; malformed JSON fails inside
        // fromJson instead.
        return adapter.fromJson(json) ?: throw EmptyResponseException()
    }
}
