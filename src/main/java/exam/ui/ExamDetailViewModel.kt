/*
 * Holds one exam registration for a detail screen. setExamId must be called before onInitialize or
 * requestLocker, because both loaders return without doing anything while the id is null. Each
 * load sets loading to true and calls the repository in viewModelScope. It then publishes the
 * result, or wraps any exception in a Failure, and clears loading in finally.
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

class ExamDetailViewModel : BaseViewModel() {
    private val repository: ExamRepository = ServiceLocator.examRepository()

    private var examId: Int? = null
    private val loadingLiveData = MutableLiveData(false)
    private val registrationLiveData = MutableLiveData<ExamRegistration>()
    private val lockerLiveData = MutableLiveData<String?>()
    private val errorLiveData = MutableLiveData<Failure>()

    val error: LiveData<Failure> get() = errorLiveData
    val locker: LiveData<String?> get() = lockerLiveData
    val registration: LiveData<ExamRegistration> get() = registrationLiveData
    val loading: LiveData<Boolean> get() = loadingLiveData

    override fun onInitialize() {
        super.onInitialize()

        // Only an explicit false skips loading; a null value still lets the load run.
        if (pendingStateLiveData.value == false) {
            return
        }

        // A registration that is already held is not fetched again, so changing the id after a
        // load does not reload it here.
        if (registrationLiveData.value == null) {
            loadRegistration()
        }
    }

    private fun loadRegistration() {
        val id = examId
        if (id == null) return

        loadingLiveData.setValue(true)
        viewModelScope.launch {
            try {
                // setValue is called inside the coroutine, which relies on viewModelScope running
                // on the main thread.
                registrationLiveData.setValue(repository.getRegistration(id))
            } catch (e: Exception) {
                errorLiveData.setValue(Failure(e))
            } finally {
                loadingLiveData.setValue(false)
            }
        }
    }

    // Reloads the registration and then publishes its locker.
    fun requestLocker() {
        val id = examId
        if (id == null) return

        loadingLiveData.setValue(true)
        viewModelScope.launch {
            try {
                registrationLiveData.setValue(repository.requestLocker(id))
                // This reads back the value just set, so the locker comes from the repository's
                // response; a null locker is published as null.
                lockerLiveData.setValue(registrationLiveData.value?.locker)
            } catch (e: Exception) {
                errorLiveData.setValue(Failure(e))
            } finally {
                loadingLiveData.setValue(false)
            }
        }
    }

    /**
     * Setting the id does not start a load; it is used by the next onInitialize or requestLocker
     * call.
     */
    fun setExamId(examId: Int?) {
        this.examId = examId
    }
}
