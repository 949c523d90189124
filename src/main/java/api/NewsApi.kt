/*
 * Fetches the latest items of a named news feed. The call runs on the IO dispatcher and sends the
 * feed and limit as query parameters. It parses the body as a JSON array of news items with a
 * reflection-based Moshi adapter. A body that is JSON null becomes EmptyResponseException; client
 * and parser errors pass up to the caller.
 */
package api

import app.errors.EmptyResponseException
import app.network.HttpClient
import app.network.HttpMethod
import app.network.HttpRequest
import com.melnofen.android.central.unl.menu.models.News
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A news feed's latest items. */
interface NewsApi {
    suspend fun fetchNews(feed: String, limit: Int): List<News>
}

/** Reads a feed from the app's service (GET /api/v3/news?feed=&limit= on api.campus.example). */
class NewsRemoteSource(private val httpClient: HttpClient) : NewsApi {
    override suspend fun fetchNews(feed: String, limit: Int): List<News> = withContext(Dispatchers.IO) {
        val response = httpClient.execute(
            HttpRequest(
                baseUrl = "https://api.campus.example",
                path = "/api/v3/news",
                method = HttpMethod.GET,
                queryParams = hashMapOf("feed" to feed, "limit" to limit.toString()),
                headers = hashMapOf("Accept" to "application/json")
            )
        )
        // Reading an array needs the full List<News> type, because a bare List class would lose
        // the element type.
        val type = Types.newParameterizedType(List::class.java, News::class.java)
        val adapter: JsonAdapter<List<News>> = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(type)
        // fromJson returns null only when the body is the JSON literal null, which this turns into
        // an exception.
        adapter.fromJson(response) ?: throw EmptyResponseException()
    }
}
