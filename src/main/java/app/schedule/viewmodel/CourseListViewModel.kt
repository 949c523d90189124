/*
 * Loads the academic sessions for one term code at construction and publishes the sessions, any
 * failure and a busy flag as read-only LiveData. Both init and onConnectivityChanged start loads
 * through loadCourses.
 */
package app.schedule.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.schedule.remote.SessionApi
import base.BaseViewModel
import com.melnofen.android.central.unl.schedule.models.AcademicSession
import com.melnofen.android.central.unl.schedule.models.Course
import common.Failure
import app.ServiceLocator
import kotlinx.coroutines.launch

class CourseListViewModel(
	private val termCode: Int
): BaseViewModel() {

	// Properties ---------------------------------------------------------------------------------

	private val loading = MutableLiveData(false)
	private val sessions = MutableLiveData<List<AcademicSession>>()
	private val error = MutableLiveData<Failure>()

	/**
	 * Declared above init, so it is already set when init starts the first load.
	 */
	private var repository: SessionApi = ServiceLocator.getSessionApi()

	// Convenience methods ------------------------------------------------------------------------

	fun getCourseAt(
		sessionIndex: Int,
		courseIndex: Int
	): Course? = sessions.value?.get(sessionIndex)?.courses?.get(courseIndex)

	// Live data ----------------------------------------------------------------------------------

	val sessionsLiveData: LiveData<List<AcademicSession>>
		get() = sessions
	
	val errorLiveData: LiveData<Failure>
		get() = error
	
	val loadingLiveData: LiveData<Boolean>
		get() = loading

	// Lifecycle events ---------------------------------------------------------------------------
	
	init {
		loadCourses()
	}

	override fun onConnectivityChanged() {
		super.onConnectivityChanged()
		
		if (pendingStateLiveData.value == false) {
			return
		}
		
		// Loads again only while no session list has arrived, so a list that is already loaded is
		// not fetched twice.
		if (sessionsLiveData.value == null) {
			loadCourses()
		}
	}

	fun loadCourses() {
		if (!connectivity.isConnected()) {
			pendingState.value = false
			loading.value = false
			return
		}
		
		// A true flag means a request is already running, so this call is dropped rather than
		// launching a duplicate.
		if (loadingLiveData.value == true) {
			return
		}
		
		loading.value = true
		viewModelScope.launch {
			try {
				sessions.value = repository.getSessionsForTerm(termCode)
			}
			catch (e: Exception) {
				// On failure the previous session list is kept and only the error is published.
				error.value = Failure(e)
			}
			finally {
				// Cleared in finally so a failed request still lets the next loadCourses call
				// through.
				loading.value = false
			}
		}
	}

	class CourseListViewModelFactory(
		private val termCode: Int
	): ViewModelProvider.Factory {
		
		@Suppress("UNCHECKED_CAST")
		override fun <T: ViewModel> create(modelClass: Class<T>): T {
			// Looks up a constructor taking a primitive int; a class without one makes
			// getConstructor throw NoSuchMethodException.
			return modelClass.getConstructor(Int::class.java).newInstance(termCode) as T
		}
	}
}
