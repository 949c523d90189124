package app.events

import com.melnofen.android.central.unl.events.models.Event

/** The campus events service. Implemented by [EventRepository]. */
interface EventApi {
    /** The events between [from] and [to] (dates, yyyy-MM-dd). */
    suspend fun fetchEvents(from: String, to: String): List<Event>
}
