/*
 * Keeps the OAuth session. The current token lives in memory, while the refresh token and the user
 * profile, as JSON, go into private shared preferences. A read-write lock guards every access, so
 * reads can run together while saveToken, setUser and clearSession each run alone. Call saveToken
 * before setUser, since setUser stores nothing until a token is held. Only the refresh token is
 * persisted, so after a restart accessToken and issueDate stay null until saveToken runs again.
 */
package com.melnofen.android.central.unl.auth.models

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import auth.AccessTokenProvider
import com.melnofen.android.central.unl.application.Nebraska
import java.util.Date
import java.util.concurrent.locks.ReentrantReadWriteLock
import json.JsonConverter
import kotlin.concurrent.withLock

class UserSession : AccessTokenProvider {
    /**
     * Built when the session is constructed, so Nebraska.appContext must already be set by then.
     */
    private val preferences: SharedPreferences = Nebraska.appContext.getSharedPreferences("OAUTH", Context.MODE_PRIVATE)
    /**
     * Memory only, and null until saveToken runs.
     */
    private var authToken: AuthToken? = null
    private val lock = ReentrantReadWriteLock()
    private val readLock = lock.readLock()
    private val writeLock = lock.writeLock()

    companion object {
        private const val PREF_USER = "user"
        private const val PREF_AUTH_TOKEN = "refresh_token"
    }

    /** New notifications make the notification list stale, and it reloads on its next resume. */
    var isStale: Boolean = false

    private fun readUser(): User? {
        // A missing key means no user.
        val stored = preferences.getString(PREF_USER, null) ?: return null
        val converter = JsonConverter()
        return try {
            converter.fromJson(stored, User::class.java)
        } catch (ex: Exception) {
            null
        }
    }

    private fun writeUser(value: User?) {
        val user = JsonConverter().toJson(value)
        preferences.edit {
            putString(PREF_USER, user)
        }
    }

    /**
     * Depends on the stored user, not on the in-memory token, so it can be true after a restart
     * while accessToken is null.
     */
    val isLoggedIn: Boolean
        get() {
            readLock.withLock {
                return readUser() != null
            }
        }

    override val issueDate: Date?
        get() {
            readLock.withLock {
                return authToken?.issueDate
            }
        }

    override val accessToken: String?
        get() {
            readLock.withLock {
                return authToken?.accessToken
            }
        }

    // Falls back to the persisted refresh token when none is held in memory.
    val refreshToken: String?
        get() {
            readLock.withLock {
                return authToken?.refreshToken
                    ?: preferences.getString(PREF_AUTH_TOKEN, null)
            }
        }

    // The user is only stored while a token is held.
    fun setUser(user: User) {
        writeLock.withLock {
            if (authToken == null) return
            writeUser(user)
        }
    }

    fun clearSession() {
        writeLock.withLock {
            // The user, the in-memory token and the stored refresh token are all dropped under one
            // write lock, so no reader sees a partly cleared session.
            writeUser(null)
            authToken = null
            preferences.edit {
                remove(PREF_AUTH_TOKEN)
            }
        }
    }

    fun saveToken(token: AuthToken) {
        writeLock.withLock {
            authToken = token
            preferences.edit {
                // Only the refresh token is written, so the access token is lost when the process
                // ends.
                putString(PREF_AUTH_TOKEN, token.refreshToken)
            }
        }
    }
}
