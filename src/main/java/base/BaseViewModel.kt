package base

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ServiceLocator
import app.network.NetworkTransport
import com.melnofen.android.central.unl.application.Nebraska
import viewmodel.LoginStateViewModel

/**
 * A view model that follows the network: [online] tells whether a usable network is up, and
 * [onConnectivityChanged] runs on the main thread each time that changes.
 */
open class BaseViewModel : LoginStateViewModel() {
    protected val connectivity = Connectivity()
    protected val pendingState = MutableLiveData<Boolean>()
    private val onlineState = MutableLiveData(connectivity.isConnected())
    private val visibleState = MutableLiveData<Boolean>()
    private val mainHandler = Handler(Looper.getMainLooper())

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            mainHandler.post { onConnectivityChanged() }
        }

        override fun onLost(network: Network) {
            mainHandler.post { onConnectivityChanged() }
        }
    }

    val pendingStateLiveData: LiveData<Boolean>
        get() = pendingState

    /** The session: signed in, and stale while new notifications wait (MainActivity sets it). */
    protected val refreshState get() = ServiceLocator.session
    protected val refreshing = MutableLiveData<Boolean>()

    init {
        connectivity.manager.registerDefaultNetworkCallback(networkCallback)
    }

    fun online(): LiveData<Boolean> = onlineState

    /** Whether the screen is shown, once a host reports it; [onVisibilityChanged] is its hook. */
    fun visibleLive(): LiveData<Boolean> = visibleState

    open fun onVisibilityChanged() {
    }

    open fun onConnectivityChanged() {
        onlineState.value = connectivity.isConnected()
    }

    open fun onResume() {
    }

    /** Called by a screen once it has handed the view model what it needs; loads what is missing. */
    open fun onInitialize() {
    }

    override fun onCleared() {
        connectivity.manager.unregisterNetworkCallback(networkCallback)
        super.onCleared()
    }

    /** True only for Wi-Fi, cellular or Ethernet: the network layer's own check. */
    class Connectivity {
        val manager = Nebraska.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        fun isConnected(): Boolean = NetworkTransport.isNetworkAvailable()
    }
}
