package auth

import app.network.HttpRequest
import app.network.HttpResponse

/**
 * Sends a request with the user's access token, refreshing it and retrying up to the given count.
 * Implemented by [RetryingTokenHttpClient].
 */
interface AuthHttpClient {
    suspend fun sendWithRetry(webRequest: HttpRequest, retries: Int): HttpResponse

    suspend fun execute(request: HttpRequest, retries: Int = 1): HttpResponse = sendWithRetry(request, retries)
}
