/*
 * Loads the list of terms once at construction and publishes the terms, any failure and an
 * in-flight flag as LiveData; onConnectivityChanged calls loadTerms again while no terms have
 * arrived.
 */
package app.schedule.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.schedule.remote.TermApi
import base.BaseViewModel
import com.melnofen.android.central.unl.schedule.models.Term
import common.Failure
import app.ServiceLocator
import kotlinx.coroutines.launch

class TermListViewModel: BaseViewModel() {

	// Properties ---------------------------------------------------------------------------------

	private val requested = MutableLiveData(false)
	private val terms = MutableLiveData<List<Term>>()
	private val error = MutableLiveData<Failure>()

	/**
	 * Set before init runs, because property initializers and init blocks run in declaration
	 * order.
	 */
	private var repository: TermApi = ServiceLocator.getTermApi()

	// Convenience methods ------------------------------------------------------------------------
	
	fun getTermAt(index: Int): Term? = termsLiveData.value?.get(index)

	// Live data ----------------------------------------------------------------------------------
	
	val termsLiveData: LiveData<List<Term>>
		get() = terms
	
	val requestedLiveData: LiveData<Boolean>
		get() = requested
	
	val errorLiveData: LiveData<Failure>
		get() = error

	// Lifecycle events ---------------------------------------------------------------------------
	
	init {
		loadTerms()
	}

	override fun onConnectivityChanged() {
		super.onConnectivityChanged()
		
		if (pendingStateLiveData.value == false) {
			return
		}
		
		if (termsLiveData.value == null) {
			loadTerms()
		}
	}

	fun loadTerms() {
		// When offline, both flags are set false and nothing is launched, and no error is
		// published.
		if (!connectivity.isConnected()) {
			pendingState.value = false
			requested.value = false
			return
		}
		
		// requested stays true until the launched request finishes, so overlapping calls collapse
		// into one.
		if (requestedLiveData.value == true) {
			return
		}

		requested.value = true
		viewModelScope.launch {
			try {
				terms.value = repository.getTerms()
			}
			catch (e: Exception) {
				error.value = Failure(e)
			}
			finally {
				// Reset even when getTerms throws, so a later call can try again.
				requested.value = false
			}
		}
	}

}
