package auth

/** Holds the polling JWT. Implemented by [SharedPrefsJwtProvider]. */
interface JwtProvider {
    fun storeToken(token: String)

    fun clear()

    /** The token, or null when there is none or it is about to expire. */
    fun get(): String?
}
