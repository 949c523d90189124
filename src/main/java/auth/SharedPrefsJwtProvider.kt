/*
 * Keeps one JWT in memory and in private SharedPreferences. It reads the token's exp claim to work
 * out when it expires, and get reports no token once expiry is within five minutes. A read/write
 * lock guards the token and expiry fields, so storing or clearing can't interleave with reads.
 */
package auth

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import androidx.core.content.edit
import com.melnofen.android.central.unl.application.Nebraska
import org.json.JSONObject
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.withLock

class SharedPrefsJwtProvider : JwtProvider {
    private val lock = ReentrantReadWriteLock()
    private val readLock = lock.readLock()
    private val writeLock = lock.writeLock()

    private val prefs: SharedPreferences =
        Nebraska.appContext.getSharedPreferences("JWT", Context.MODE_PRIVATE)

    private var token: String? = null
    private var expiryMillis: Long = 0L

    init {
        readLock.withLock {
            token = prefs.getString(PREF_KEY_POLLING_JWT, null)
            // A stored token that can't be parsed makes the constructor throw
            // IllegalArgumentException.
            token?.let { expiryMillis = parseExpiry(it) }
        }
    }

    private fun parseExpiry(token: String): Long {
        return try {
            val parts = token.split(".")
            if (parts.size < 2) throw IllegalArgumentException("Invalid JWT token")

            // The second dot-separated segment is the payload, decoded with the URL-safe Base64
            // alphabet.
            val payloadJson = Base64.decode(
                parts[1],
                Base64.NO_WRAP or Base64.URL_SAFE
            ).toString(Charsets.UTF_8)

            val payload = JSONObject(payloadJson)
            // exp is in seconds, so an exp of 1000 becomes 1,000,000 ms.
            payload.getLong("exp") * 1000
        } catch (e: Exception) {
            throw IllegalArgumentException("Failed to parse JWT token", e)
        }
    }

    private fun isExpired(): Boolean {
        // An expiry of 0, which applies when there is no token or after clear, always counts as
        // expired. An expiry of 600000 ms counts as expired from 300000 ms on.
        return System.currentTimeMillis() >= expiryMillis - (5 * 60 * 1000) // 5 minutes before expiry
    }

    override fun storeToken(token: String) {
        writeLock.withLock {
            this.token = token
            this.expiryMillis = parseExpiry(token)
            prefs.edit { putString(PREF_KEY_POLLING_JWT, token) }
        }
    }

    override fun clear() {
        writeLock.withLock {
            token = null
            expiryMillis = 0L
            prefs.edit { remove(PREF_KEY_POLLING_JWT) }
        }
    }

    override fun get(): String? = readLock.withLock { if (isExpired()) null else token }

    companion object {
        private const val PREF_KEY_POLLING_JWT = "polling_jwt"
    }
}
