package app.schedule.remote

import com.melnofen.android.central.unl.schedule.models.Term

/** The institution's terms. Implemented by [TermRemoteSource]. */
interface TermApi {
    suspend fun getTerms(): List<Term>
}
