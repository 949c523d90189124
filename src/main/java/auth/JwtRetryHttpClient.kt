/*
 * Sends each request with a bearer token from jwtProvider; when there is none, it fetches a new
 * one through jwtClient and resends with one fewer retry. The single-permit semaphore lets one
 * caller fetch at a time, but each waiting caller still fetches once it gets the permit.
 */
package auth

import app.network.HttpClient
import app.network.HttpRequest
import app.network.HttpResponse
import exceptions.MissingTokenException
import kotlinx.coroutines.sync.Semaphore

class JwtRetryHttpClient(
    private val jwtClient: JwtIssuer,
    private val httpClient: HttpClient,
    private val jwtProvider: JwtProvider
) : JwtApiClient {
    private val mutex = Semaphore(1)

    private fun HttpRequest.addAuthHeader(): HttpRequest {
        val jwtToken = jwtProvider.get()
        if (jwtToken == null) {
            throw MissingTokenException()
        }
        val headers = this.headers ?: HashMap()
        headers["Authorization"] = "Bearer $jwtToken"
        this.headers = headers
        return this
    }

    override suspend fun sendWithRetry(
        webRequest: HttpRequest,
        retries: Int
    ): HttpResponse {
        try {
            return httpClient.execute(webRequest.addAuthHeader())
        } catch (e: MissingTokenException) {
            // With retries 2, up to three sends and two fetches happen before the exception is
            // rethrown.
            if (retries <= 0) {
                throw e
            }

            // Refresh the token while holding the mutex
            mutex.acquire()
            try {
                jwtClient.fetchJwt()
            } catch (refreshError: Exception) {
                // The permit is freed before rethrowing, so later callers don't block forever on
                // acquire.
                mutex.release()
                throw refreshError
            }
            mutex.release()
            // Reattempt
            return sendWithRetry(webRequest, retries - 1)
        }
    }
}
