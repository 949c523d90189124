/*
 * Declares the three OAuth 2 calls. The first requests authorization with a PKCE code challenge,
 * the second exchanges the returned code and verifier for a token, and the third refreshes that
 * token.
 */
package auth

import com.melnofen.android.central.unl.auth.models.AuthToken

/** The OAuth 2 endpoints of the sign-in service. Implemented by [AuthApiClient]. */
interface AuthApi {
    suspend fun requestAuthorization(
        responseType: String,
        clientId: String,
        codeChallenge: String,
        codeChallengeMethod: String,
        redirectUri: String,
        scope: String,
        state: String,
    ): String

    suspend fun exchangeCodeForToken(
        code: String,
        clientId: String,
        grantType: String,
        codeVerifier: String,
        redirectUri: String,
    ): AuthToken

    suspend fun refreshToken(grantType: String, refreshToken: String): AuthToken
}
