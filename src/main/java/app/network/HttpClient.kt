package app.network

/** What a send returns: the response body. */
typealias HttpResponse = String

/**
 * Sends a request and returns the response body. Implemented by [NetworkTransport].
 */
interface HttpClient {
    suspend fun execute(request: HttpRequest): HttpResponse
}
