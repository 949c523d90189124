/*
 * Loads the user attached to the current session. fetchUser sends a GET to the current-session
 * path through AuthHttpClient on the IO dispatcher. parseSession decodes the body as a
 * DeviceSession and returns its user.
 */
package auth

import app.network.HttpMethod
import app.network.HttpRequest
import com.melnofen.android.central.unl.auth.models.DeviceSession
import com.melnofen.android.central.unl.auth.models.User
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import errors.ResponseParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SessionUserClient(
    private var authHttpClient: AuthHttpClient,
) : SessionProvider {

    override suspend fun fetchUser(): User = withContext(Dispatchers.IO) {
        val headers = hashMapOf(
            "Accept" to "application/json",
        )

        // The request carries no query parameters, and AuthHttpClient is asked for one retry.
        val response = authHttpClient.execute(
            request = HttpRequest(
                baseUrl = "https://api.example",
                path = "/api/v4/sessions/current",
                method = HttpMethod.GET,
                queryParams = null,
                headers = headers,
            ),
            retries = 1,
        )

        return@withContext parseSession(response)
    }

    /**
     * Two cases become ResponseParseException: a body that decodes to null, and a session whose
     * user is null. Callers cannot tell them apart.
     */
    private fun parseSession(response: String): User {
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        val session = moshi.adapter(DeviceSession::class.java).fromJson(response) ?: throw ResponseParseException()
        return session.user ?: throw ResponseParseException()
    }
}
