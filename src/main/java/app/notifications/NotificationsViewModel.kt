package app.notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import base.BaseViewModel
import app.ServiceLocator
import common.Failure
import com.melnofen.android.central.unl.notifications.models.Notification
import java.util.Date
import kotlinx.coroutines.launch

class NotificationsViewModel : BaseViewModel() {

    private val repository: NotificationApi = ServiceLocator.notificationRepository

    private val loading = MutableLiveData(false)

    private val notifications = MutableLiveData<MutableList<Notification>?>()

    private val loadError = MutableLiveData<Failure?>()

    private val actionError = MutableLiveData<Failure?>()

    val loadErrorLive: LiveData<Failure?> get() = loadError

    val notificationsLive: LiveData<MutableList<Notification>?> get() = notifications

    fun getNotification(position: Int): Notification? = notifications.value?.get(position)

    val actionErrorLive: LiveData<Failure?> get() = actionError

    val loadingLive: LiveData<Boolean> get() = loading

    init {
        refresh()
    }

    override fun onResume() {
        super.onResume()
        // Don't fetch notifications if signed out
        if (loginState.value == false) return
        // Refresh data when returning to the app
        if (notifications.value == null || refreshState.isStale) {
            refresh()
            refreshState.isStale = false
        }
    }

    fun refresh() {
        if (!refreshState.isLoggedIn) {
            refreshing.value = false
            loading.value = false
            return
        }
        // If we're already loading, we don't want to fetch notifications again
        if (loading.value == true) return
        loading.value = true
        viewModelScope.launch {
            try {
                var newValue = repository.fetchNotifications()
                // Sort the notifications by creation date, newest first
                if (newValue.size > 1) {
                    newValue.sortWith { notification1, notification2 ->
                        compareValues(notification2.createdOn, notification1.createdOn)
                    }
                }
                notifications.value = newValue

                // Mark them all fetched in the background
                markAllFetched()
            } catch (e: Exception) {
                loadError.value = Failure(e)
            } finally {
                loading.value = false
            }
        }
    }

    fun markUnread(position: Int) {
        val currentNotifications = notifications.value ?: return
        val notification = currentNotifications.get(position) ?: return
        // Don't do anything if the notification was never read in the first place
        if (notification.readOn == null) return

        val previousDate = notification.readOn
        notification.readOn = null
        val id = notification.id
        viewModelScope.launch {
            try {
                repository.markNotificationUnread(id)
            } catch (e: Exception) {
                // Report the failure and restore the previous state
                actionError.value = Failure(e)
                notification.readOn = previousDate
            }
        }
    }

    fun markRead(position: Int) {
        val currentNotifications = notifications.value ?: return
        val notification = currentNotifications.get(position) ?: return
        // Don't do anything if the notification was already read
        if (notification.readOn != null) return

        notification.readOn = Date()
        val id = notification.id
        viewModelScope.launch {
            try {
                repository.markNotificationRead(id)
            } catch (e: Exception) {
                // Report the failure and restore the previous state
                actionError.value = Failure(e)
                notification.readOn = null
            }
        }
    }

    fun removeNotification(position: Int) {
        val notification = notifications.value?.removeAt(position) ?: return
        val id = notification.id
        viewModelScope.launch {
            try {
                repository.deleteNotification(id)
            } catch (e: Exception) {
                // Report the failure and restore the previous state
                actionError.value = Failure(e)
                notifications.value?.add(position, notification)
            }
        }
    }

    private fun markAllFetched() {
        viewModelScope.launch {
            try {
                repository.markAllFetched()
            } catch (e: Exception) {
                // Failures are ignored
            }
        }
    }
}
