package app.notifications

import app.errors.InvalidResponseException
import app.network.HttpMethod
import app.network.HttpRequest
import auth.AuthHttpClient
import com.melnofen.android.central.unl.notifications.models.Notification
import com.melnofen.android.central.unl.notifications.models.NotificationType
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.Date

class NotificationService(
    private val authHttpClient: AuthHttpClient
) : NotificationApi {
    /**
     * Runs on Dispatchers.IO, so callers on the main thread can call this for the blocking request
     * and parsing.
     */
    override suspend fun getNotifications(): List<Notification> = withContext(Dispatchers.IO) {
        val request = HttpRequest(
            baseUrl = "https://portal.campus.example",
            path = "/api/v3/notifications",
            method = HttpMethod.GET,
            body = null,
            headers = hashMapOf("Accept" to "application/json")
        )
        val json = authHttpClient.execute(request, 1)
        parseNotifications(json)
    }

    override suspend fun markNotificationUnread(id: Int) = withContext(Dispatchers.IO) {
        val request = HttpRequest(
            baseUrl = "https://portal.campus.example",
            path = "/api/v3/notifications/$id/mark-unread",
            method = HttpMethod.POST,
            body = null,
            headers = hashMapOf("Accept" to "application/json")
        )
        authHttpClient.execute(request, 1)
        // The trailing Unit makes the block, and so the inferred return type, Unit rather than
        // execute's result.
        Unit
    }

    override suspend fun markAllFetched() = withContext(Dispatchers.IO) {
        val request = HttpRequest(
            baseUrl = "https://portal.campus.example",
            path = "/api/v3/notifications/mark-all-fetched",
            method = HttpMethod.POST,
            body = null,
            headers = hashMapOf("Accept" to "application/json")
        )
        authHttpClient.execute(request, 1)
        Unit
    }

    override suspend fun getUnfetchedCount(): Int = withContext(Dispatchers.IO) {
        val request = HttpRequest(
            baseUrl = "https://portal.campus.example",
            path = "/api/v3/notifications/un-fetched-count",
            method = HttpMethod.GET,
            body = null,
            headers = hashMapOf("Accept" to "application/json")
        )
        val json = authHttpClient.execute(request, 1)
        parseUnfetchedCount(json)
    }

    override suspend fun deleteNotification(id: Int) = withContext(Dispatchers.IO) {
        val request = HttpRequest(
            baseUrl = "https://portal.campus.example",
            path = "/api/v3/notifications/$id",
            method = HttpMethod.DELETE,
            body = null,
            headers = hashMapOf("Accept" to "application/json")
        )
        authHttpClient.execute(request, 1)
        Unit
    }

    override suspend fun markNotificationRead(id: Int) = withContext(Dispatchers.IO) {
        val request = HttpRequest(
            baseUrl = "https://portal.campus.example",
            path = "/api/v3/notifications/$id/mark-read",
            method = HttpMethod.POST,
            body = null,
            headers = hashMapOf("Accept" to "application/json")
        )
        authHttpClient.execute(request, 1)
        Unit
    }

    private fun parseNotifications(json: String): List<Notification> {
        // Unknown notification types are read as alerts
        val notificationType = EnumJsonAdapter.create(NotificationType::class.java)
            .withUnknownFallback(NotificationType.alert)
        // Moshi checks adapters in the order they were added, so the fallback NotificationType
        // adapter comes before the reflective Kotlin factory and wins for that enum. The Date
        // adapter is null-safe, so null date fields parse as null.
        val moshi = Moshi.Builder()
            .add(NotificationType::class.java, notificationType)
            .add(KotlinJsonAdapterFactory())
            .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
            .build()
        val adapter = moshi.adapter<List<Notification>>(
            Types.newParameterizedType(List::class.java, Notification::class.java)
        )
        // A body that is the JSON literal null makes fromJson return null, which is reported as
        // InvalidResponseException. Malformed JSON or mismatched fields throw Moshi's own
        // exceptions, which are not wrapped.
        return adapter.fromJson(json) ?: throw InvalidResponseException()
    }

    private fun parseUnfetchedCount(json: String): Int {
        return try {
            val obj = JSONObject(json)
            obj.getInt("unfetchedCount")
        } catch (e: Exception) {
            // Any failure here, whether the body is not an object or the key is missing or not
            // numeric, becomes InvalidResponseException, and the original cause is dropped.
            throw InvalidResponseException()
        }
    }
}
