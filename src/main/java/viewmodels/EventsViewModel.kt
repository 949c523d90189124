/*
 * Loads the events from today through the days ahead, with both ends written as yyyy-MM-dd in the
 * device's time zone. It publishes the list, or a Failure, through LiveData with a loading flag.
 * The window is worked out again at each refresh, so a refresh on a later day moves it forward.
 */
package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ServiceLocator
import app.events.EventApi
import com.melnofen.android.central.unl.events.models.Event
import common.Failure
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** The upcoming events: from today through the next [DAYS_AHEAD] days, loaded on creation and on refresh. */
class EventsViewModel : ViewModel() {
    private val repository: EventApi = ServiceLocator.eventRepository

    private val eventsData = MutableLiveData<List<Event>>()
    private val errorData = MutableLiveData<Failure>()
    private val loadingData = MutableLiveData(false)

    val events: LiveData<List<Event>> get() = eventsData
    val error: LiveData<Failure> get() = errorData
    val loading: LiveData<Boolean> get() = loadingData

    init {
        refresh()
    }

    fun refresh() {
        loadingData.value = true
        // Locale.US keeps the digits ASCII whatever the device's language.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val day = Calendar.getInstance()
        val from = format.format(day.time)
        // Calendar carries over month and year ends, so the end date can fall in the next month or
        // year.
        day.add(Calendar.DAY_OF_YEAR, DAYS_AHEAD)
        val to = format.format(day.time)
        viewModelScope.launch {
            try {
                eventsData.value = repository.fetchEvents(from, to)
            } catch (e: Exception) {
                errorData.value = Failure(e)
            } finally {
                loadingData.value = false
            }
        }
    }

    /**
     * Null when the position is outside the loaded list or nothing has loaded yet.
     */
    fun getEvent(position: Int): Event? = events.value?.getOrNull(position)

    private companion object {
        const val DAYS_AHEAD = 30
    }
}
