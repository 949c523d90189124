package app.network

/** What a send returns: the response body. */
typealias HttpResponse = String

/**
 * Sends a request and returns the response body. Implemented by [NetworkTransport]; callers name
 * the call execute, send or request.
 */
interface HttpClient {
    suspend fun execute(request: HttpRequest): String

    suspend fun send(request: HttpRequest): HttpResponse = execute(request)

    suspend fun request(request: HttpRequest): HttpResponse = execute(request)
}
