package auth

import app.network.HttpClient
import app.network.HttpRequest
import app.network.HttpResponse
import exceptions.MissingTokenException
import exceptions.UnauthorizedException
import kotlinx.coroutines.sync.Semaphore
import java.util.Date

/**
 * Sends requests with a bearer token and, when no token is available or the server rejects it,
 * refreshes it and retries up to the given count.
 */
class RetryingTokenHttpClient(
    private val httpClient: HttpClient,
    private val authClient: AuthCallbackHandler,
    private val accessTokenProvider: AccessTokenProvider
) : AuthHttpClient {
    private val mutex = Semaphore(1)

    private fun HttpRequest.addAuthHeader(): HttpRequest {
        val accessToken = accessTokenProvider.accessToken
        if (accessToken == null) {
            throw MissingTokenException()
        }
        val headers = this.headers ?: HashMap()
        headers["Authorization"] = "Bearer $accessToken"
        this.headers = headers
        return this
    }

    override suspend fun sendWithRetry(
        webRequest: HttpRequest,
        retries: Int
    ): HttpResponse {
        // Taken before the send so it can be compared with the stored issue date after another
        // caller's refresh.
        val requestTime = Date()
        try {
            return httpClient.execute(webRequest.addAuthHeader())
        } catch (e: Exception) {
            // A missing token, or one the server no longer accepts, is refreshed.
            if (retries <= 0 || (e !is MissingTokenException && e !is UnauthorizedException)) {
                throw e
            }

            // Single permit, so only one coroutine checks and refreshes at a time.
            mutex.acquire()
            val issueDate = accessTokenProvider.issueDate
            // A token issued after this attempt's start counts as already refreshed, so it retries
            // without calling refresh again.
            if (issueDate != null && requestTime.toInstant().isBefore(issueDate.toInstant())) {
                // The token was updated after this request started,
                // so release the mutex and retry the call
                mutex.release()
                return sendWithRetry(webRequest, retries - 1)
            }
            // Refresh the token while holding the mutex
            try {
                authClient.refreshSession()
            } catch (refreshError: Exception) {
                // Release before rethrowing, or the permit stays taken and every later refresh
                // waits forever.
                mutex.release()
                throw refreshError
            }
            mutex.release()
            // Reattempt
            return sendWithRetry(webRequest, retries - 1)
        }
    }
}
