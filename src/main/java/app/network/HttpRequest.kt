package app.network

/**
 * One request: base URL, path, method, parameters (query or form), headers and an optional JSON
 * body.
 *
 * When the system property [BACKEND_PROPERTY] is set (e.g. "http://127.0.0.1:8080"), every base
 * URL "https://<host>" is served by that backend as "<backend>/<host>"; the code's own hosts stay
 * as written.
 */
class HttpRequest(
    private val baseUrl: String,
    private val path: String = "",
    private val method: HttpMethod = HttpMethod.GET,
    private val queryParams: HashMap<String, String>? = null,
    var headers: HashMap<String, String>? = null,
    var body: String? = null,
) {
    fun baseUrl(): String {
        val backend = System.getProperty(BACKEND_PROPERTY)
        if (backend.isNullOrEmpty()) return baseUrl
        return backend.trimEnd('/') + "/" + baseUrl.substringAfter("://")
    }

    fun path(): String = path

    fun method(): HttpMethod = method

    fun queryParams(): HashMap<String, String>? = queryParams

    companion object {
        const val BACKEND_PROPERTY = "campus.backend"
    }
}
