/*
 * Runs an OAuth authorization-code login with PKCE. startAuthorization creates a random verifier
 * and state, keeps both in fields, sends the hashed verifier and the state to AuthApi, and returns
 * the browser URI. handleCallback must then run on the same instance: it checks the returned state
 * and sends the stored verifier to get a token. refreshSession trades the stored refresh token for
 * a new one, and every token obtained is saved to UserSession.
 */
package auth

import android.net.Uri
import android.util.Base64
import com.melnofen.android.central.unl.auth.models.UserSession
import errors.CodeChallengeException
import errors.InvalidAuthResponseException
import errors.SessionExpiredException
import errors.StateMismatchException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.UUID

class OAuthFlow(
    private val authApi: AuthApi,
    private val userSession: UserSession,
) : AuthCallbackHandler {

    /**
     * Overwritten by each startAuthorization call, so a callback from an earlier attempt fails the
     * state check.
     */
    private var codeVerifier: String = ""
    private var state: String = ""

    override suspend fun startAuthorization(): Uri {
        codeVerifier = generateVerifier()

        // getInstance throws NoSuchAlgorithmException when SHA-256 is unavailable; it is rethrown
        // as CodeChallengeException.
        val codeChallenge = try {
            sha256Base64(codeVerifier)
        } catch (e: NoSuchAlgorithmException) {
            throw CodeChallengeException()
        }

        state = UUID.randomUUID().toString()

        // Location is the URL the user should open in a browser for authorization.
        val locationString = authApi.requestAuthorization(
            responseType = "code",
            clientId = CLIENT_ID,
            redirectUri = REDIRECT_URI,
            scope = "full",
            state = state,
            codeChallenge = codeChallenge,
            codeChallengeMethod = "S256",
        )

        return try {
            Uri.parse(locationString)
        } catch (e: Exception) {
            throw InvalidAuthResponseException()
        }
    }

    override suspend fun handleCallback(uri: Uri) {
        // Both code and state are required. A redirect without either one is treated as an invalid
        // response before any network call.
        val code = uri.getQueryParameter("code") ?: throw InvalidAuthResponseException()
        val returnedState = uri.getQueryParameter("state") ?: throw InvalidAuthResponseException()

        // The state comparison happens before the code exchange, so a mismatched callback never
        // spends the authorization code.
        if (state != returnedState) {
            throw StateMismatchException()
        }

        val token = authApi.exchangeCodeForToken(
            code = code,
            clientId = CLIENT_ID,
            grantType = "authorization_code",
            codeVerifier = codeVerifier,
            redirectUri = REDIRECT_URI,
        )

        userSession.saveToken(token)
    }

    override suspend fun refreshSession() {
        // With no stored refresh token, the user has to restart the login through
        // startAuthorization.
        val refreshToken = userSession.refreshToken ?: throw SessionExpiredException()

        val refreshed = try {
            authApi.refreshToken(grantType = "refresh_token", refreshToken = refreshToken)
        } catch (e: Exception) {
            // Only an expired-session failure clears the stored session.
            if (e is SessionExpiredException) userSession.clearSession()
            throw e
        }

        userSession.saveToken(refreshed)
    }

    /**
     * Builds the S256 challenge: the SHA-256 of the verifier's ASCII bytes, encoded as URL-safe
     * Base64 with no padding and no wrapping. The 32 digest bytes give 43 characters.
     */
    private fun sha256Base64(input: String): String {
        val bytes = input.toByteArray(Charset.forName("US-ASCII"))
        val md = MessageDigest.getInstance("SHA-256")
        md.update(bytes, 0, bytes.size)
        val digest = md.digest()

        val flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        return Base64.encodeToString(digest, flags)
    }

    private fun generateVerifier(): String {
        val sr = SecureRandom()
        // 32 random bytes encode to 43 unpadded Base64 characters (32 × 4 / 3 = 42.67, rounded
        // up). That falls inside PKCE's verifier length range of 43 to 128.
        val code = ByteArray(32)
        sr.nextBytes(code)

        val flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        return Base64.encodeToString(code, flags)
    }

    companion object {
        private const val CLIENT_ID = "YOUR_CLIENT_ID"
        private const val REDIRECT_URI = "exampleapp://oauth"
    }
}
