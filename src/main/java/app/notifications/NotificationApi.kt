package app.notifications

import com.melnofen.android.central.unl.notifications.models.Notification

/**
 * The user's notifications on the portal. Implemented by [NotificationService]; the view model
 * and MainActivity call the same operations under the names below the implemented ones.
 */
interface NotificationApi {
    suspend fun getNotifications(): List<Notification>
    suspend fun markNotificationUnread(id: Int)
    suspend fun markAllFetched()
    suspend fun getUnfetchedCount(): Int
    suspend fun deleteNotification(id: Int)
    suspend fun markNotificationRead(id: Int)

    suspend fun fetchNotifications(): MutableList<Notification> = getNotifications().toMutableList()
    suspend fun markUnread(id: Int) = markNotificationUnread(id)
    suspend fun markRead(id: Int) = markNotificationRead(id)
    suspend fun removeNotification(id: Int) = deleteNotification(id)
    suspend fun refreshNotifications() = markAllFetched()
    suspend fun fetchUnreadCount(): Int = getUnfetchedCount()
}
