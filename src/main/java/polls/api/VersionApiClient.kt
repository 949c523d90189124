/*
 * Fetches the server's version manifest through a plain HttpClient and returns only the Android
 * minimum version string. getVersionInfo runs on Dispatchers.IO and parses the body into
 * VersionInfo with a new Moshi instance. Any parse failure, including a null result, reaches the
 * caller as ApiParseException.
 */
package polls.api

import app.network.HttpClient
import app.network.HttpMethod
import app.network.HttpRequest
import com.melnofen.android.central.unl.polls.models.VersionInfo
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import errors.ApiParseException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VersionApiClient(
  private val httpClient: HttpClient
) : VersionApi {
  override suspend fun getVersionInfo(): String = withContext(Dispatchers.IO) {
    val headers = hashMapOf("Accept" to "application/json")
    val request = HttpRequest("https://polling.university.example", "/versionInfo.json", HttpMethod.GET, null, headers)
    val response = httpClient.execute(request)

    // The catch also covers the ApiParseException that parseVersionInfo throws for a null result,
    // so every failure surfaces as a single exception type.
    val info = try {
      parseVersionInfo(response)
    } catch (parse: Exception) {
      throw ApiParseException()
    }

    // Only the android section's minimumVersion is returned, and the rest of VersionInfo is
    // discarded.
    return@withContext info.android.minimumVersion
  }

  private fun parseVersionInfo(json: String): VersionInfo {
    val moshi = Moshi.Builder()
      .add(KotlinJsonAdapterFactory())
      .build()
    val jsonAdapter = moshi.adapter(VersionInfo::class.java)
    return jsonAdapter.fromJson(json) ?: throw ApiParseException()
  }
}
