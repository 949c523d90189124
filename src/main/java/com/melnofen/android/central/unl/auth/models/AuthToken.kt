/*
 * Holds an access token, refresh token and issue date, mapped from snake_case JSON keys by Moshi
 * codegen.
 */
package com.melnofen.android.central.unl.auth.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class AuthToken(
        @Json(name = "access_token") val accessToken: String,
        @Json(name = "refresh_token") val refreshToken: String,
        @Json(name = "issued_at") val issueDate: Date
)
