package viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ServiceLocator

/** Whether the user is signed in, for the screens that ask the user to log in. */
open class LoginStateViewModel : ViewModel() {
    private val loginStateData = MutableLiveData(ServiceLocator.session.isLoggedIn)

    val loginState: LiveData<Boolean>
        get() = loginStateData

    fun refreshLoginState() {
        loginStateData.value = ServiceLocator.session.isLoggedIn
    }
}
