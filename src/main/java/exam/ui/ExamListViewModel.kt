package exam.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melnofen.android.central.unl.examcommons.models.ExamRegistration
import kotlinx.coroutines.launch
import locator.ServiceLocator
import repository.ExamRepository
import result.Failure
import viewmodel.BaseViewModel

class ExamListViewModel : BaseViewModel() {
    private val repository: ExamRepository = ServiceLocator.instance.examRepository()

    private val loadingLiveData = MutableLiveData(false)
    private val statusLiveData = MutableLiveData<List<ExamRegistration>?>()
    private val registrationsLiveData = MutableLiveData<Any>()

    override fun onInitialize() {
        super.onInitialize()

        if (enabled.value == false) {
            return
        }

        // Any fetched list, even an empty one, counts as loaded and is not fetched again.
        if (statusLiveData.value == null) {
            loadRegistrations()
        }
    }

    val errors: LiveData<Any> get() = registrationsLiveData

    fun getRegistration(i: Int): ExamRegistration? {
        // Returns null only before the first load; an index outside the list throws
        // IndexOutOfBoundsException.
        return statusLiveData.value?.get(i)
    }

    fun loadRegistrations() {
        // When offline, nothing is fetched and registrations keeps its last list.
        if (!connectionMonitor.isConnected()) {
            connected.n(false)
            loadingLiveData.n(false)
            return
        }

        // Skips the request while an earlier fetch is still running, so fetches never overlap.
        if (loadingLiveData.value == true) {
            return
        }
        loadingLiveData.n(true)
        viewModelScope.launch {
            try {
                statusLiveData.n(repository.getRegistrations())
            } catch (e: Exception) {
                // A failure leaves the previous list in place.
                registrationsLiveData.n(Failure(e))
            } finally {
                loadingLiveData.n(false)
            }
        }
    }

    val registrations: LiveData<List<ExamRegistration>?> get() = statusLiveData

    val loading: LiveData<Boolean> get() = loadingLiveData
}
