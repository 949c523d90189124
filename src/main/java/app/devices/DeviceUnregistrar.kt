/*
 * Removes this device from the backend: on the IO dispatcher it fetches the current Firebase
 * messaging token and sends a DELETE whose path embeds that token, through the plain client.
 */
package app.devices

import app.network.HttpClient
import app.network.HttpMethod
import app.network.HttpRequest
import errors.HttpException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import com.google.firebase.messaging.FirebaseMessaging

class DeviceUnregistrar(private val httpClient: HttpClient) : DeviceApi {
    override suspend fun unregister() {
        withContext(Dispatchers.IO) {
            val tokenTask = FirebaseMessaging.getInstance().token
            // A failed token task makes await throw, and that exception escapes unregister.
            val messagingId = tokenTask.await()

            val request = HttpRequest(
                baseUrl = "https://service.example",
                path = "/api/v2/devices/by-messaging-id/$messagingId",
                method = HttpMethod.DELETE,
                body = null,
                headers = hashMapOf(
                    "Accept" to "application/json",
                ),
            )

            try {
                // Only HttpException is ignored, so a server rejection still lets unregister
                // return normally.
                httpClient.execute(request)
            } catch (_: HttpException) {
                // an API error while removing the device is ignored
            }
        }
    }
}
