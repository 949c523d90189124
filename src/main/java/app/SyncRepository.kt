package app

import auth2.JwtProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** The signed-in user's data kept on the device for the other services; cleared on logout. */
class SyncRepository(private val jwtProvider: JwtProvider) {
    suspend fun clear() = withContext(Dispatchers.IO) {
        jwtProvider.clear()
    }
}
