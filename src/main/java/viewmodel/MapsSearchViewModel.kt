package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ServiceLocator
import com.melnofen.android.central.unl.maps.models.Building
import common.Failure
import kotlinx.coroutines.launch

/**
 * The building search: loads the campus buildings once, then [search] finds those whose name or
 * abbreviation contains the text, ignoring case (all of them for blank text).
 */
class MapsSearchViewModel : ViewModel() {
    private val repository = ServiceLocator.campusMapsRepository
    private val buildingsLive = MutableLiveData<List<Building>>()
    private val resultsLive = MutableLiveData<List<Building>>()
    private val errorsLive = MutableLiveData<Failure>()
    private val loadingLive = MutableLiveData(false)
    private var query = ""

    val buildings: LiveData<List<Building>> get() = buildingsLive
    val results: LiveData<List<Building>> get() = resultsLive
    val errors: LiveData<Failure> get() = errorsLive
    val loading: LiveData<Boolean> get() = loadingLive

    init {
        viewModelScope.launch {
            loadingLive.value = true
            try {
                buildingsLive.value = repository.getBuildings()
                // Text typed while the list was loading is applied to it now.
                if (query.isNotEmpty()) search(query)
            } catch (e: Exception) {
                errorsLive.value = Failure(e)
            } finally {
                loadingLive.value = false
            }
        }
    }

    fun search(text: String) {
        query = text.trim()
        resultsLive.value = buildingsLive.value.orEmpty().filter {
            it.properties.name.contains(query, ignoreCase = true) ||
                it.properties.abbreviation.contains(query, ignoreCase = true)
        }
    }
}
