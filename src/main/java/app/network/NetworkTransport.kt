/*
 * Sends one HttpRequest over OkHttp and returns the response body as text, or throws a typed
 * exception. execute checks connectivity, stamps a User-Agent into the request's own header map,
 * then turns the request into an OkHttp Request with the builder for its method, runs it and
 * passes the response to parseResponse. GET and DELETE put query params in the URL, while POST,
 * PUT and PATCH send them as a form body. Only POST reads the JSON body, which then takes the form
 * body's place.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import com.melnofen.android.central.unl.application.Nebraska
import exceptions.EmptyBodyException
import exceptions.ForbiddenException
import exceptions.HttpStatusException
import exceptions.InvalidUrlException
import exceptions.NoNetworkException
import exceptions.NotFoundException
import exceptions.ServiceUnavailableException
import exceptions.UnauthorizedException
import okhttp3.FormBody
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Simple implementation of {@link HttpClient}
 * Use {@link OkHttpClient}
 */
class NetworkTransport : HttpClient {

	/**
	 * One client per transport, reused by every execute call on this instance, so calls share its
	 * connections.
	 */
	private val client = OkHttpClient()

	/**
	 * addHeader appends rather than replaces, so a name listed twice is sent twice; a null map
	 * adds nothing.
	 */
	private fun addHeaders(builder: Request.Builder, headers: HashMap<String, String>?) {
		headers?.entries?.forEach {
			builder.addHeader(it.key, it.value)
		}
	}

	/**
	 * This writes into the caller's HttpRequest, creating its header map if null. The header stays
	 * set after the call, and any User-Agent the caller gave is overwritten.
	 */
	private fun applyUserAgent(request: HttpRequest) {
		val userAgent = "Campus/3.9.5 (com.example.campus; build:5528; Android " + Build.VERSION.RELEASE + ") okhttp/3.8.1"
		val headers = request.headers ?: HashMap()
		headers["User-Agent"] = userAgent
		request.headers = headers
	}

	/**
	 * OkHttp URL-encodes each key and value; a null map leaves the URL unchanged.
	 */
	private fun addQueryParams(urlBuilder: HttpUrl.Builder, queryParams: HashMap<String, String>?) {
		queryParams?.entries?.forEach {
			urlBuilder.addQueryParameter(it.key, it.value)
		}
	}

	@Throws(InvalidUrlException::class)
	private fun buildGetRequest(request: HttpRequest): Request {
		val baseUrl = request.baseUrl()
		val httpUrl = (baseUrl + request.path()).toHttpUrlOrNull() ?: throw InvalidUrlException()
		val urlBuilder = httpUrl.newBuilder() ?: throw InvalidUrlException()
		addQueryParams(urlBuilder, request.queryParams())
		val builder = Request.Builder().url(urlBuilder.build()).get()
		addHeaders(builder, request.headers)
		return builder.build()
	}

	@Throws(InvalidUrlException::class)
	private fun buildPostRequest(request: HttpRequest): Request {
		val baseUrl = request.baseUrl()
		val httpUrl = (baseUrl + request.path()).toHttpUrlOrNull() ?: throw InvalidUrlException()
		val urlBuilder = httpUrl.newBuilder() ?: throw InvalidUrlException()
		// For POST the query params go into a form-encoded body, not into the URL.
		val body = buildFormBody(request.queryParams())
        val builder = Request.Builder().url(urlBuilder.build()).post(body)

        // A JSON body replaces the form body
        request.body?.let {
			builder.post(buildJsonBody(it))
		}

		addHeaders(builder, request.headers)
		return builder.build()
	}

	/**
	 * The string is sent as it is, tagged as UTF-8 JSON; it is not parsed or checked here.
	 */
	private fun buildJsonBody(json:String):RequestBody{
		val JSON = "application/json; charset=utf-8".toMediaTypeOrNull()
		return json.toRequestBody(JSON)
	}

	@Throws(InvalidUrlException::class)
	private fun buildPutRequest(request: HttpRequest): Request {
		val baseUrl = request.baseUrl()
		val httpUrl = (baseUrl + request.path()).toHttpUrlOrNull() ?: throw InvalidUrlException()
		val urlBuilder = httpUrl.newBuilder() ?: throw InvalidUrlException()
		// PUT sends query params as a form body and does not read the JSON body.
		val body = buildFormBody(request.queryParams())
		val builder = Request.Builder().url(urlBuilder.build()).put(body)
		addHeaders(builder, request.headers)
		return builder.build()
	}

	@Throws(InvalidUrlException::class)
	private fun buildPatchRequest(request: HttpRequest): Request {
		val baseUrl = request.baseUrl()
		val httpUrl = (baseUrl + request.path()).toHttpUrlOrNull() ?: throw InvalidUrlException()
		val urlBuilder = httpUrl.newBuilder() ?: throw InvalidUrlException()
		// Like PUT: params become a form body and the JSON body is ignored.
		val body = buildFormBody(request.queryParams())
		val builder = Request.Builder().url(urlBuilder.build()).patch(body)
		addHeaders(builder, request.headers)
		return builder.build()
	}

	@Throws(InvalidUrlException::class)
	private fun buildDeleteRequest(request: HttpRequest): Request {
		val baseUrl = request.baseUrl()
		val httpUrl = (baseUrl + request.path()).toHttpUrlOrNull() ?: throw InvalidUrlException()
		val urlBuilder = httpUrl.newBuilder() ?: throw InvalidUrlException()
		// Like GET: params go in the URL and no body is sent.
		addQueryParams(urlBuilder, request.queryParams())
		val builder = Request.Builder().url(urlBuilder.build()).delete()
		addHeaders(builder, request.headers)
		return builder.build()
	}

	/**
	 * A null or empty map yields an empty form body, which still gives post, put and patch the
	 * non-null body they need.
	 */
	private fun buildFormBody(queryParams: HashMap<String, String>?): RequestBody {
		val formBuilder = FormBody.Builder()
		if (queryParams != null) {
			queryParams.entries.forEach {
				formBuilder.add(it.key, it.value)
			}
		}
        return formBuilder.build()
	}

	@Throws(ServiceUnavailableException::class,
			HttpStatusException::class,
			UnauthorizedException::class,
			EmptyBodyException::class,
            ForbiddenException::class,
            NotFoundException::class)
	/**
	 * A successful (2xx) response yields the body text. 401, 503, 403 and 404 each map to their
	 * own exception, and any other failure maps to HttpStatusException carrying the code, so 500
	 * gives HttpStatusException(500).
	 */
	private fun parseResponse(response: Response): String {
		if (!response.isSuccessful) {
			// Released before the throw: the caller never sees this response.
			response.close()
			if (response.code == 401)
				throw UnauthorizedException()

			if (response.code == 503)
                throw ServiceUnavailableException()

            if (response.code == 403)
				throw ForbiddenException()

			if (response.code == 404)
				throw NotFoundException()

            throw HttpStatusException(response.code)
		}
		// string() reads the whole body and closes it; a missing body throws EmptyBodyException.
		return response.body?.string() ?: throw EmptyBodyException()
	}

	/**
	 * Execute network request and return response body
	 */
	override suspend fun execute(request: HttpRequest):String {
		// Connectivity is checked first, so with no usable network the request is neither modified
		// nor sent.
		if (!isNetworkAvailable())
			throw NoNetworkException()

		// Must run before the builders, which read request.headers and so pick up the
		// User-Agent.
		applyUserAgent(request)

		// The when has no else, so every HttpMethod value needs a branch here.
		val okHttpRequest = when (request.method()) {

			HttpMethod.GET -> buildGetRequest(request)
			HttpMethod.POST -> buildPostRequest(request)
			HttpMethod.PUT -> buildPutRequest(request)
			HttpMethod.PATCH -> buildPatchRequest(request)
			HttpMethod.DELETE -> buildDeleteRequest(request)
		}
		// execute() blocks until the response arrives, and OkHttp's IOException on a failed call
		// passes straight out.
		val response = client.newCall(okHttpRequest).execute()
		return parseResponse(response)
	}

	companion object {
		/**
		 * True only for Wi-Fi, cellular or Ethernet; no active network or any other transport gives
		 * false. Also the view models' connectivity check.
		 */
		fun isNetworkAvailable(): Boolean {
			val connectivityManager = Nebraska.appContext.getSystemService(
					Context.CONNECTIVITY_SERVICE) as ConnectivityManager

			connectivityManager.run {
				// A null activeNetwork returns false at once, and null capabilities fall through
				// to the final false.
				this.getNetworkCapabilities(connectivityManager.activeNetwork ?: return false)?.run {
					return when {
						hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
						hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
						hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
						else -> false
					}
				}
			}
			return false
		}
	}

}
