/*
 * Loads the list of exam registrations and exposes it, a loading flag and failures as LiveData.
 * onInitialize fetches only when no list is held and pendingStateLiveData is not false.
 * loadRegistrations can also be called directly.
 */
package exam.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melnofen.android.central.unl.examcommons.models.ExamRegistration
import kotlinx.coroutines.launch
import app.ServiceLocator
import repository.ExamRepository
import common.Failure
import base.BaseViewModel

class ExamListViewModel : BaseViewModel() {
    private val repository: ExamRepository = ServiceLocator.examRepository()

    private val loadingLiveData = MutableLiveData(false)
    private val registrationsLiveData = MutableLiveData<List<ExamRegistration>>()
    private val errorLiveData = MutableLiveData<Failure>()

    override fun onInitialize() {
        super.onInitialize()

        if (pendingStateLiveData.value == false) {
            return
        }

        if (registrationsLiveData.value == null) {
            loadRegistrations()
        }
    }

    val errors: LiveData<Failure> get() = errorLiveData

    /**
     * Returns null until a list has loaded; an index outside the list throws
     * IndexOutOfBoundsException.
     */
    fun getRegistration(i: Int): ExamRegistration? {
        return registrationsLiveData.value?.get(i)
    }

    fun loadRegistrations() {
        // When there is no connection, pendingState becomes false and loading is cleared without
        // fetching, so later onInitialize calls skip the load.
        if (!connectivity.isConnected()) {
            pendingState.setValue(false)
            loadingLiveData.setValue(false)
            return
        }

        // A call made while a fetch is running returns at once, so fetches never overlap.
        if (loadingLiveData.value == true) {
            return
        }
        loadingLiveData.setValue(true)
        viewModelScope.launch {
            try {
                // On an exception the previous list stays in place and only a Failure is
                // published.
                registrationsLiveData.setValue(repository.getRegistrations())
            } catch (e: Exception) {
                errorLiveData.setValue(Failure(e))
            } finally {
                loadingLiveData.setValue(false)
            }
        }
    }

    val registrations: LiveData<List<ExamRegistration>> get() = registrationsLiveData

    val loading: LiveData<Boolean> get() = loadingLiveData
}
