package auth

import app.network.HttpRequest
import app.network.HttpResponse

/**
 * Sends a request with the polling JWT, fetching a new one and retrying up to the given count.
 * Implemented by [JwtRetryHttpClient].
 */
interface JwtApiClient {
    suspend fun sendWithRetry(webRequest: HttpRequest, retries: Int): HttpResponse

    suspend fun execute(request: HttpRequest, retries: Int = 1): HttpResponse = sendWithRetry(request, retries)
}
