/*
 * Loads welcome-event tags and events from the repository once, when the view model is created,
 * and publishes them through LiveData for the screen to observe. Tags are cleaned and ordered
 * before events are fetched, and the event fetch receives the IDs of the removed "brw" tags. Each
 * event's isAdded flag is its selection state. Every select or deselect writes the selected source
 * event IDs to shared preferences, and loading or refreshSelections reads them back onto the event
 * objects. Tag filtering only republishes a subset of the in-memory events and never fetches
 * again.
 */
package data.lorvebex

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melnofen.android.central.unl.application.Nebraska
import com.melnofen.android.central.unl.lorvebex.models.WelcomeEvent
import com.melnofen.android.central.unl.lorvebex.models.WelcomeEventTag
import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch
import app.ServiceLocator
import common.Failure

class LorveBexViewModel : ViewModel() {

    private val repository = ServiceLocator.getWelcomeEventRepository()
    /**
     * Selections persist in this private preferences file under the key "my_welcome_events", as
     * one comma-joined string of source event IDs.
     */
    private val prefs: SharedPreferences = Nebraska.appContext.getSharedPreferences("WELCOME_EVENTS", Context.MODE_PRIVATE)

    // LiveData to whipe up to date error and data events
    private val _filteredEvents = MutableLiveData<List<WelcomeEvent>>()
    val filteredEvents: LiveData<List<WelcomeEvent>> get() = _filteredEvents
    private val _errors = MutableLiveData<Failure>()
    val errors: LiveData<Failure> get() = _errors
    private val _hasTags = MutableLiveData<Boolean>(false)
    val hasTags: LiveData<Boolean> get() = _hasTags

    // Shall represent all available tags from remote
    var tags = mutableListOf<WelcomeEventTag>()
        private set
    /**
     * Copy of the last list passed to filterByTagIds; clearFilter empties it.
     */
    var filterTagIds: List<Int> = emptyList()
        private set

    // Holds all events from remote
    var events: List<WelcomeEvent> = emptyList()

    init {
        loadLorveBex()
    }

    /**
     * Uses commit, so the write finishes on the calling thread before the method returns. Example:
     * events a, b and c with only a and c added store "a,c".
     */
    private fun saveSelectedEvents() {
        val selectedIds = events.filter { it.isAdded }.map { it.sourceEventId }
        prefs.edit()
            .putString("my_welcome_events", selectedIds.joinToString(","))
            .commit()
    }

    /**
     * With no stored value the current flags are left alone. Otherwise every event is reset to
     * whether its ID appears in the stored list, so an event missing from the list becomes
     * unselected.
     */
    private fun restoreSelections() {
        val savedIds = prefs.getString("my_welcome_events", null)
        savedIds?.split(",")?.let { ids ->
            events.forEach { event ->
                event.isAdded = event.sourceEventId in ids
            }
        }
    }

    /**
     * Example: [Zoo, In-Person, Art, BRW Event] becomes [Art, Zoo, In-Person]. Only the first
     * match of each pinned name moves to the end, with in-person before virtual. Names compare
     * case-sensitively, so "Zoo" sorts before "art".
     */
    private fun sortTags() {
        // Remove "brw" event tags from tags
        tags.removeAll { it.name.lowercase() == "brw event" || it.name.lowercase() == "brw signature event" }

        // Store temporary tags from the list
        val inPerson = tags.firstOrNull { it.name.lowercase() == "in-person" }
        inPerson?.let { tags.remove(it) }
        val inVirtualOrDigital = tags.firstOrNull { it.name.lowercase() == "virtual or digital" }
        inVirtualOrDigital?.let { tags.remove(it) }

        // Sort Tags by name asc
        if (tags.size > 1) tags.sortWith(TagComparator())

        // Re-add temporary tags
        inPerson?.let { tags.add(it) }
        inVirtualOrDigital?.let { tags.add(it) }

        // Set after the removals, so a list holding only brw tags reports no tags.
        _hasTags.value = tags.isNotEmpty()
    }

    fun refreshSelections() {
        // Before the first load finishes there are no events to mark.
        if (events.isEmpty()) return
        restoreSelections()
    }

    /**
     * Matches by source event ID rather than object identity, so every event sharing that ID is
     * flagged, even when the passed object is a different instance.
     */
    fun selectEvent(event: WelcomeEvent) {
        events.forEach {
            if (it.sourceEventId == event.sourceEventId) {
                it.isAdded = true
            }
        }
        saveSelectedEvents()
    }

    fun deselectEvent(event: WelcomeEvent) {
        events.forEach {
            if (it.sourceEventId == event.sourceEventId) {
                it.isAdded = false
            }
        }
        saveSelectedEvents()
    }

    /**
     * The list is copied, so later changes to the caller's list do not alter filterTagIds. An
     * event passes if any one of its tags is in the filter: with filter [3, 7], an event tagged
     * [1, 3] is kept and one tagged [2] is dropped.
     */
    fun filterByTagIds(filteredTagIDs: List<Int>) {
        filterTagIds = ArrayList(filteredTagIDs)
        if (filterTagIds.isEmpty()) {
            _filteredEvents.value = events
        } else {
            _filteredEvents.value = events.filter { event ->
                event.tags.any { it.id in filteredTagIDs }
            }
        }
    }

    fun clearFilter() {
        filterTagIds = ArrayList()
        _filteredEvents.value = events
    }

    /**
     * Indexes the currently published filtered list, not events. Returns null before anything is
     * published and throws if the index lies outside that list.
     */
    fun getEventAt(index: Int): WelcomeEvent? {
        return filteredEvents.value?.get(index)
    }

    private fun loadLorveBex() {
        // Taken synchronously at construction, before the coroutine starts.
        val timestamp = formatTimestamp(Date())
        viewModelScope.launch {
            try {
                // Load all available tags
                tags = repository.fetchTags()


                // Get "brw" event related tags
                val brwTagIDs = tags.filter {
                    it.name.lowercase() == "brw event" || it.name.lowercase() == "brw signature event"
                }.map { it.id }

                // Clean out the tags that are "brw" event related
                // And sort them by name asc
                sortTags()

                // Now we get all plain welcome events
                events = repository.fetchEvents(timestamp, brwTagIDs)

                // Let's restore all selections (stored in shared pref)
                restoreSelections()

                // When all that is done, publish given events
                _filteredEvents.value = events
            } catch (e: Exception) {
                // A failure publishes an error and leaves events and filteredEvents as they were.
                // If fetchTags succeeded before the failure, tags and hasTags already hold the new
                // values.
                _errors.value = Failure(e)
            }
        }
    }

    /**
     * The Z pattern adds the numeric offset of the device's default zone, such as +0100.
     */
    private fun formatTimestamp(date: Date): String {
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).apply {
            timeZone = TimeZone.getDefault()
        }.format(date)
    }

    private class TagComparator : Comparator<WelcomeEventTag> {
        override fun compare(o1: WelcomeEventTag, o2: WelcomeEventTag): Int = compareValues(o1.name, o2.name)
    }

}
