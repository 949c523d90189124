package auth

import java.util.Date

/** The access token and when it was issued. Implemented by UserSession. */
interface AccessTokenProvider {
    val expiryDate: Date?
    val accessToken: String?

    fun getToken(): String? = accessToken

    fun getExpiry(): Date? = expiryDate
}
