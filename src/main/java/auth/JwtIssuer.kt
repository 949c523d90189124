package auth

/** Fetches a new polling JWT and stores it. Implemented by [JwtFetcher]. */
interface JwtIssuer {
    suspend fun fetchJwt()
}
