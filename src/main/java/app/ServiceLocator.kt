package app

import android.content.Context
import app.devices.DeviceApi
import app.devices.DeviceUnregistrar
import app.directory.DirectoryRepository
import app.events.EventApi
import app.events.EventRepository
import app.network.HttpClient
import app.network.NetworkTransport
import app.notifications.NotificationApi
import app.notifications.NotificationService
import app.schedule.remote.TermApi
import app.schedule.remote.TermRemoteSource
import auth.AuthApiClient
import auth.JwtFetcher
import auth.OAuthFlow
import auth.SessionProvider
import auth.SessionUserClient
import auth2.AuthHttpClient
import auth2.JwtApiClient
import auth2.JwtProvider
import auth2.JwtRetryHttpClient
import auth2.RetryingTokenHttpClient
import auth2.SharedPrefsJwtProvider
import com.melnofen.android.central.unl.application.Nebraska
import com.melnofen.android.central.unl.auth.models.UserSession

/**
 * Creates the app's services once per application and hands them out. Everything that signs in or
 * sends the user's token shares the one [UserSession], which alone holds the access token.
 */
object ServiceLocator {
    private class Graph(val context: Context) {
        val session = UserSession()
        val httpClient: HttpClient = NetworkTransport()
        val authFlow = OAuthFlow(AuthApiClient(httpClient), session)
        val authHttpClient: AuthHttpClient = RetryingTokenHttpClient(httpClient, authFlow, session)
        val userRepository: SessionProvider = SessionUserClient(authHttpClient)
        val jwtProvider: JwtProvider = SharedPrefsJwtProvider()
        val pollingHttpClient: JwtApiClient =
            JwtRetryHttpClient(JwtFetcher(authHttpClient, jwtProvider), httpClient, jwtProvider)
        val notifications: NotificationApi = NotificationService(authHttpClient)
        val terms: TermApi = TermRemoteSource(httpClient)
        val devices: DeviceApi = DeviceUnregistrar(httpClient)
        val events: EventApi = EventRepository(httpClient)
        val directory = DirectoryRepository(httpClient)
    }

    private var graph: Graph? = null

    private fun graph(): Graph = synchronized(this) {
        val context = Nebraska.appContext
        graph?.takeIf { it.context === context } ?: Graph(context).also { graph = it }
    }

    val session: UserSession get() = graph().session
    val authFlow: OAuthFlow get() = graph().authFlow
    val userRepository: SessionProvider get() = graph().userRepository
    /** Sends the polls service's requests with the user's polling JWT. */
    val pollingHttpClient: JwtApiClient get() = graph().pollingHttpClient
    val notificationRepository: NotificationApi get() = graph().notifications
    val unreadCountRepository: NotificationApi get() = graph().notifications
    /** The device's push registration, ended on logout. */
    val syncRepository: DeviceApi get() = graph().devices
    /** The user's polling token, dropped on logout. */
    val cache: JwtProvider get() = graph().jwtProvider

    fun getTermApi(): TermApi = graph().terms

    /** The campus events service (upcoming events). */
    val eventRepository: EventApi get() = graph().events
    /** The people directory's search. */
    val directoryRepository: DirectoryRepository get() = graph().directory
}
