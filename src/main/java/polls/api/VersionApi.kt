package polls.api

/** The lowest app version the polls service accepts. Implemented by [VersionApiClient]. */
interface VersionApi {
    suspend fun getVersionInfo(): String

    suspend fun fetchVersion(): String = getVersionInfo()
}
