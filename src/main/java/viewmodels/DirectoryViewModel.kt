/*
 * Runs each non-blank query, trimmed, as a coroutine in the view model's scope, and publishes the
 * people found, or a Failure, through LiveData. The loading flag is on until the coroutine ends.
 * Searches started close together run side by side, and the one that ends last sets results.
 */
package viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ServiceLocator
import com.melnofen.android.central.unl.directory.models.Person
import common.Failure
import kotlinx.coroutines.launch

/** Searches the people directory; an empty text starts no search. */
class DirectoryViewModel : ViewModel() {
    private val repository = ServiceLocator.directoryRepository

    private val resultsData = MutableLiveData<List<Person?>>()
    private val errorsData = MutableLiveData<Failure>()
    private val loadingData = MutableLiveData(false)

    val results: LiveData<List<Person?>> get() = resultsData
    val errors: LiveData<Failure> get() = errorsData
    val loading: LiveData<Boolean> get() = loadingData

    fun search(query: String) {
        // Blank text returns before loading is set, so results and loading keep their values.
        if (query.isBlank()) return
        loadingData.value = true
        viewModelScope.launch {
            try {
                resultsData.value = repository.search(query.trim())
            } catch (e: Exception) {
                errorsData.value = Failure(e)
            } finally {
                loadingData.value = false
            }
        }
    }

    /**
     * Null for a position outside the list, for a null entry, or before any results have come.
     */
    fun person(position: Int): Person? = results.value?.getOrNull(position)
}
