/*
 * Obtains a JWT for the its-polling service through AuthHttpClient and hands its token to
 * JwtProvider. fetchJwt returns nothing, so callers read the token from the provider after it
 * completes.
 */
package auth

import app.network.HttpMethod
import app.network.HttpRequest
import com.melnofen.android.central.unl.auth.models.JWT
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import errors.ResponseParseException

class JwtFetcher(
    private val authHttpClient: AuthHttpClient,
    private val jwtProvider: JwtProvider,
) : JwtIssuer {

    override suspend fun fetchJwt() {
        val body = hashMapOf(
            "service" to "its-polling",
        )

        val headers = hashMapOf(
            "Accept" to "application/json",
        )

        // One retry is requested here; the retry policy itself lives in AuthHttpClient.
        val response = authHttpClient.execute(
            request = HttpRequest(
                baseUrl = "https://api.example",
                path = "/jwt/issue-token",
                method = HttpMethod.POST,
                queryParams = body,
                headers = headers,
            ),
            retries = 1,
        )

        val jwt = decodeJwt(response)
        // Only the token field of the decoded JWT is kept. Storing happens after decoding, so a
        // parse failure never reaches storeToken.
        jwtProvider.storeToken(jwt.token)
    }

    private fun decodeJwt(response: String): JWT {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        return moshi.adapter(JWT::class.java).fromJson(response) ?: throw ResponseParseException()
    }
}
