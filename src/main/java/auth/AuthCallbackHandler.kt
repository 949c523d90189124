package auth

import android.net.Uri

/** The OAuth PKCE flow. Implemented by [OAuthFlow]. */
interface AuthCallbackHandler {
    suspend fun startAuthorization(): Uri

    suspend fun handleCallback(uri: Uri)

    suspend fun refreshSession()
}
