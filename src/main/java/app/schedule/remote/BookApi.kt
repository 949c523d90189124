package app.schedule.remote

/** Where a term's books are sold: the bookstore's page for the term. Implemented by [BookRemoteSource]. */
interface BookApi {
    suspend fun getBooksForTerm(termId: String): String
}
