package auth

import java.util.Date

/** The access token and when it was issued. Implemented by UserSession. */
interface AccessTokenProvider {
    val issueDate: Date?
    val accessToken: String?
}
