package app.notifications

import com.melnofen.android.central.unl.notifications.models.Notification

/**
 * The user's notifications on the portal. Implemented by [NotificationService]; the view model
 * and MainActivity take the list as a mutable one, to sort it in place.
 */
interface NotificationApi {
    suspend fun getNotifications(): List<Notification>
    suspend fun markNotificationUnread(id: Int)
    suspend fun markAllFetched()
    suspend fun getUnfetchedCount(): Int
    suspend fun deleteNotification(id: Int)
    suspend fun markNotificationRead(id: Int)

    suspend fun fetchNotifications(): MutableList<Notification> = getNotifications().toMutableList()
}
