/*
 * Runs each sign-in step as a coroutine in the view model's scope through run. While a step works,
 * loading is true, and any exception it throws becomes a one-time Event on authError.
 * handleRedirect completes the sign-in that the page from startLogin began, so it belongs after
 * that call.
 */
package viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ServiceLocator
import com.melnofen.android.central.unl.auth.models.User
import kotlinx.coroutines.launch
import util.Event

/**
 * Signs the user in: [startLogin] gives the sign-in page to open, [handleRedirect] completes the
 * sign-in with the page's redirect and then gives the signed-in [user].
 */
class LoginViewModel : ViewModel() {
    private val authFlow = ServiceLocator.authFlow
    private val userRepository = ServiceLocator.userRepository
    private val authUri = MutableLiveData<Uri>()
    private val authError = MutableLiveData<Event<Exception>>()
    private val loading = MutableLiveData(false)
    private val user = MutableLiveData<User>()

    fun authUri(): LiveData<Uri> = authUri

    fun authError(): LiveData<Event<Exception>> = authError

    fun isLoading(): LiveData<Boolean> = loading

    fun user(): LiveData<User> = user

    /**
     * Here run resolves to this class's private run, not the standard library's, so the block runs
     * as a suspend step.
     */
    fun startLogin() = run {
        authUri.value = authFlow.startAuthorization()
    }

    fun handleRedirect(uri: Uri) = run {
        // If this throws, fetchUser is not reached and user keeps its old value; the error goes to
        // authError.
        authFlow.handleCallback(uri)
        user.value = userRepository.fetchUser()
    }

    private fun run(step: suspend () -> Unit) {
        viewModelScope.launch {
            // Set inside the launched coroutine on the main thread, so loading is true during the
            // step and false after it, also on failure.
            loading.value = true
            try {
                step()
            } catch (e: Exception) {
                authError.value = Event(e)
            } finally {
                loading.value = false
            }
        }
    }
}
