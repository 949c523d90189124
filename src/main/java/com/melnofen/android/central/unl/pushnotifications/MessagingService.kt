package com.melnofen.android.central.unl.pushnotifications

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.devices.DeviceRegistrationApi
import com.melnofen.android.central.unl.main.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.DrawableIds
import app.PaletteIds
import app.ServiceLocator
import java.util.UUID
import kotlin.coroutines.CoroutineContext

/**
 * Handles push notification logic when receiving a message from the server.
 */
class MessagingService: FirebaseMessagingService(), CoroutineScope {

    /**
     * Work runs on the main thread under a SupervisorJob, so one failed child does not cancel the
     * others. The getter reads scope on each access, so declaring scope after it is fine.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + scope

    private val scope = SupervisorJob()

    private lateinit var deviceRegService : DeviceRegistrationApi

    /**
     * Crafts and displays a notification.
     * @param message [RemoteMessage]
     */
    private fun showNotification(message: RemoteMessage) {
        val intent = Intent(this, MainActivity::class.java).apply {
            putExtra("notification", true)
        }
        // A fresh request code per notification keeps each PendingIntent distinct instead of
        // matching an earlier one. FLAG_IMMUTABLE is required on Android 12 and later.
        val pendingIntent = PendingIntent.getActivity(this, UUID.randomUUID().hashCode(), intent, PendingIntent.FLAG_IMMUTABLE)
        // On Android 8 and later, the system drops the notification unless this channel id names
        // an existing channel.
        val notification = Notification.Builder(this, "NebraskaApp")
            .setContentTitle(message.data["title"])
            .setContentText(message.data["body"])
            .setSmallIcon(DrawableIds.notificationIcon)
            .setColor(getColor(PaletteIds.notificationColor))
            .setContentIntent(pendingIntent)
            .setAutoCancel(true) // remove notification payload from status bar
            .build()
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        manager?.notify(0, notification) // overrides any previous notification
    }

    /**
     * Cancels coroutine.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Cancels any registration still running when the service goes away.
        scope.cancel()
    }

    /**
     * Displays notification based on body and title values.
     * @param message [RemoteMessage]
     */
    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        showNotification(message)
    }

    /**
     * Registers the device when a new token is received.
     * @param token [String]
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The service is fetched again for every new token.
        deviceRegService = ServiceLocator.deviceRegService()
        launch {
            try {
                // Any failure is dropped, and this service makes no retry; registration runs again
                // on the next token.
                deviceRegService.register()
            } catch (ex: Exception) {
                // no-op
            }
        }
    }
}
