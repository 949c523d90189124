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

class ExamDetailViewModel : BaseViewModel() {
    private val repository: ExamRepository = ServiceLocator.instance.examRepository()

    private var examId: Int? = null
    private val loadingLiveData = MutableLiveData(false)
    private val registrationLiveData = MutableLiveData<ExamRegistration?>()
    private val nameLiveData = MutableLiveData<String?>()
    private val errorLiveData = MutableLiveData<Failure>()

    val error: LiveData<Failure> get() = errorLiveData
    val name: LiveData<String?> get() = nameLiveData
    val registration: LiveData<ExamRegistration?> get() = registrationLiveData
    val loading: LiveData<Boolean> get() = loadingLiveData

    override fun onInitialize() {
        super.onInitialize()

        // Only an explicit false skips loading; a null enabled value still lets the load run.
        if (enabled.value == false) {
            return
        }

        // Fetches only while no registration is held, so initializing again keeps the earlier
        // result.
        if (registrationLiveData.value == null) {
            loadRegistration()
        }
    }

    private fun loadRegistration() {
        val id = examId
        // Without a prior setExamId nothing is fetched and loading stays false.
        if (id == null) return

        loadingLiveData.n(true)
        viewModelScope.launch {
            try {
                registrationLiveData.n(repository.getRegistration(id))
            } catch (e: Exception) {
                errorLiveData.n(Failure(e))
            } finally {
                // Runs on success and failure alike, so loading never stays stuck on true.
                loadingLiveData.n(false)
            }
        }
    }

    // Reloads the registration and then publishes its locker.
    fun loadRegistrationName() {
        val id = examId
        if (id == null) return

        loadingLiveData.n(true)
        viewModelScope.launch {
            try {
                registrationLiveData.n(repository.getRegistrationName(id))
                nameLiveData.n(registrationLiveData.value?.locker)
            } catch (e: Exception) {
                errorLiveData.n(Failure(e))
            } finally {
                loadingLiveData.n(false)
            }
        }
    }

    /**
     * Only stores the id; it must be set before onInitialize, which is where loading reads it.
     */
    fun setExamId(examId: Int?) {
        this.examId = examId
    }
}
