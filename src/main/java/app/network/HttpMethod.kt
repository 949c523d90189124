/*
 * The HTTP verbs a request can use; HttpRequest defaults to GET.
 */
package app.network

enum class HttpMethod {
    GET, POST, PUT, PATCH, DELETE
}
