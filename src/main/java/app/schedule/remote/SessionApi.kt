package app.schedule.remote

import com.melnofen.android.central.unl.schedule.models.AcademicSession

/** The signed-in user's courses of a term, by academic session. Implemented by [SessionRemoteSource]. */
interface SessionApi {
    suspend fun getSessionsForTerm(termId: Int): List<AcademicSession>
}
