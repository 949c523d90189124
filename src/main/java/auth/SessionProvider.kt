package auth

import com.melnofen.android.central.unl.auth.models.User

/** The signed-in user. Implemented by [SessionUserClient]. */
interface SessionProvider {
    suspend fun fetchUser(): User
}
