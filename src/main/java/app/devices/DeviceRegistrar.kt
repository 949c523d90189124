/*
 * Registers this device with the backend: on the IO dispatcher it fetches the current Firebase
 * messaging token and sends it, tagged with the platform, as a PUT through the authenticated
 * client.
 */
package app.devices

import app.network.HttpMethod
import app.network.HttpRequest
import auth.AuthHttpClient
import errors.HttpException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.tasks.await
import com.google.firebase.messaging.FirebaseMessaging

class DeviceRegistrar(private val authHttpClient: AuthHttpClient) : DeviceRegistrationApi {
    override suspend fun register() {
        withContext(Dispatchers.IO) {
            val tokenTask = FirebaseMessaging.getInstance().token
            // If the token task fails, await rethrows its exception, which escapes register.
            val messagingId = tokenTask.await()

            val request = HttpRequest(
                baseUrl = "https://service.example",
                path = "/api/v2/devices/session",
                method = HttpMethod.PUT,
                queryParams = hashMapOf(
                    "messaging_id" to messagingId,
                    "platform" to "Android",
                ),
                headers = hashMapOf(
                    "Accept" to "application/json",
                ),
            )

            try {
                // Only HttpException is swallowed, so a rejected request still lets register
                // return normally.
                authHttpClient.execute(request, 1)
            } catch (_: HttpException) {
                // an API error while registering the device is ignored
            }
        }
    }
}
