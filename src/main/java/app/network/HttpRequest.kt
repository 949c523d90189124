package app.network

/**
 * One request: base URL (also called host), path (also called endpoint), method, parameters (query
 * or form, also called params, or a map given as body), headers and an optional JSON body (a
 * string given as body).
 *
 * When the system property [BACKEND_PROPERTY] is set (e.g. "http://127.0.0.1:8080"), every base
 * URL "https://<host>" is served by that backend as "<backend>/<host>"; the code's own hosts stay
 * as written.
 */
class HttpRequest(
    baseUrl: String? = null,
    path: String? = null,
    method: HttpMethod = HttpMethod.GET,
    queryParams: HashMap<String, String>? = null,
    @set:JvmName("assignHeaders")
    var headers: HashMap<String, String>? = null,
    host: String? = null,
    endpoint: String? = null,
    params: HashMap<String, String>? = null,
    body: Any? = null,
) {
    private val baseUrl: String = baseUrl ?: host ?: ""
    private val path: String = path ?: endpoint ?: ""
    private val method: HttpMethod = method
    @Suppress("UNCHECKED_CAST")
    private val queryParams: HashMap<String, String>? =
        queryParams ?: params ?: body as? HashMap<String, String>

    @set:JvmName("assignBody")
    var body: String? = body as? String

    fun baseUrl(): String {
        val backend = System.getProperty(BACKEND_PROPERTY)
        if (backend.isNullOrEmpty()) return baseUrl
        return backend.trimEnd('/') + "/" + baseUrl.substringAfter("://")
    }

    fun path(): String = path

    fun method(): HttpMethod = method

    fun queryParams(): HashMap<String, String>? = queryParams

    fun headers(): HashMap<String, String>? = headers

    fun setHeaders(headers: HashMap<String, String>) {
        this.headers = headers
    }

    fun jsonBody(): String? = body

    fun setBody(json: String) {
        body = json
    }

    companion object {
        const val BACKEND_PROPERTY = "campus.backend"
    }
}
