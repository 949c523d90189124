/*
 * Wraps three OAuth endpoints behind AuthApi: an authorize call that returns a browser location,
 * and code exchange and refresh calls that both post to the token path and produce an AuthToken.
 * Each public method builds a parameter map and an Accept header, runs the request through the
 * injected HttpClient on the IO dispatcher, and passes the raw response string to one of two
 * private parsers. Parse failures surface as ResponseParseException, and nothing is kept between
 * calls.
 */
package auth

import app.network.HttpClient
import app.network.HttpMethod
import app.network.HttpRequest
import com.melnofen.android.central.unl.auth.models.AuthToken
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import errors.ResponseParseException
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class AuthApiClient(private val httpClient: HttpClient) : AuthApi {

    /**
     * Forwards the PKCE values unchanged as query parameters of a GET and returns the location
     * string from the response. The caller creates the challenge and the state and must keep them.
     */
    override suspend fun requestAuthorization(
        responseType: String,
        clientId: String,
        codeChallenge: String,
        codeChallengeMethod: String,
        redirectUri: String,
        scope: String,
        state: String,
    ): String = withContext(Dispatchers.IO) {
        val query = hashMapOf(
            "response_type" to responseType,
            "client_id" to clientId,
            "code_challenge" to codeChallenge,
            "code_challenge_method" to codeChallengeMethod,
            "redirect_uri" to redirectUri,
            "scope" to scope,
            "state" to state,
        )

        val headers = hashMapOf(
            "Accept" to "application/json",
        )

        val response = httpClient.execute(
            HttpRequest(
                baseUrl = "https://api.example",
                path = "/oauth/authorize",
                method = HttpMethod.GET,
                queryParams = query,
                headers = headers,
            ),
        )

        return@withContext parseAuthorizeLocation(response)
    }

    /**
     * The verifier sent here must be the one whose hash went out as code_challenge in
     * requestAuthorization. Under PKCE, that pairing is what the server checks before it issues
     * tokens.
     */
    override suspend fun exchangeCodeForToken(
        code: String,
        clientId: String,
        grantType: String,
        codeVerifier: String,
        redirectUri: String,
    ): AuthToken = withContext(Dispatchers.IO) {
        val body = hashMapOf(
            "code" to code,
            "client_id" to clientId,
            "grant_type" to grantType,
            "code_verifier" to codeVerifier,
            "redirect_uri" to redirectUri,
        )

        val headers = hashMapOf(
            "Accept" to "application/json",
        )

        val response = httpClient.execute(
            HttpRequest(
                baseUrl = "https://api.example",
                path = "/oauth/token",
                method = HttpMethod.POST,
                queryParams = body,
                headers = headers,
            ),
        )

        return@withContext parseTokenResponse(response)
    }

    /**
     * Uses the same token path and parser as exchangeCodeForToken, so both return the same
     * AuthToken shape; only the grant parameters differ.
     */
    override suspend fun refreshToken(
        grantType: String,
        refreshToken: String,
    ): AuthToken = withContext(Dispatchers.IO) {
        val body = hashMapOf(
            "grant_type" to grantType,
            "refresh_token" to refreshToken,
        )

        val headers = hashMapOf(
            "Accept" to "application/json",
        )

        val response = httpClient.execute(
            HttpRequest(
                baseUrl = "https://api.example",
                path = "/oauth/token",
                method = HttpMethod.POST,
                queryParams = body,
                headers = headers,
            ),
        )

        return@withContext parseTokenResponse(response)
    }

    /**
     * Expects a JSON object with a location field. Malformed JSON or a missing key becomes
     * ResponseParseException, and the original cause is dropped.
     */
    private fun parseAuthorizeLocation(response: String): String {
        return try {
            val root = JSONObject(response)
            root.getString("location")
        } catch (e: Exception) {
            throw ResponseParseException()
        }
    }

    private fun parseTokenResponse(response: String): AuthToken {
        // A new Moshi instance is built on every call. The RFC 3339 adapter lets Date fields in
        // AuthToken be read from RFC 3339 timestamp strings.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .add(Date::class.java, Rfc3339DateJsonAdapter())
            .build()

        // A literal JSON null body makes fromJson return null, which gets the same exception as an
        // unparseable body. Other malformed input throws from Moshi itself.
        return moshi.adapter(AuthToken::class.java).fromJson(response) ?: throw ResponseParseException()
    }
}
