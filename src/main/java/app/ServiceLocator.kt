package app

import android.content.Context
import api.MenuApi
import api.MenuRemoteSource
import api.NewsApi
import api.NewsRemoteSource
import app.devices.DeviceApi
import app.devices.DeviceRegistrar
import app.devices.DeviceRegistrationApi
import app.devices.DeviceUnregistrar
import app.directory.DirectoryRepository
import app.events.EventApi
import app.events.EventRepository
import app.network.HttpClient
import app.network.NetworkTransport
import app.notifications.NotificationApi
import app.notifications.NotificationService
import app.schedule.remote.BookApi
import app.schedule.remote.BookRemoteSource
import app.schedule.remote.SessionApi
import app.schedule.remote.SessionRemoteSource
import app.schedule.remote.TermApi
import app.schedule.remote.TermRemoteSource
import auth.AuthApiClient
import auth.AuthHttpClient
import auth.JwtApiClient
import auth.JwtFetcher
import auth.JwtProvider
import auth.JwtRetryHttpClient
import auth.OAuthFlow
import auth.RetryingTokenHttpClient
import auth.SessionProvider
import auth.SessionUserClient
import auth.SharedPrefsJwtProvider
import com.melnofen.android.central.unl.application.Nebraska
import com.melnofen.android.central.unl.auth.models.UserSession
import unl.incidentreporting.client.AttachmentUploadClient
import unl.incidentreporting.client.AttachmentUploader
import unl.incidentreporting.client.IncidentReportClient
import unl.incidentreporting.client.IncidentReportRepository
import data.lorvebex.WelcomeEventRepository
import repository.ExamRepository
import polls.api.PollApi
import polls.api.PollApiClient
import polls.api.VersionApi
import polls.api.VersionApiClient
import transit.bus.api.BusDataSource
import transit.bus.api.CampusMapsRepository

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
        val polls: PollApi = PollApiClient(pollingHttpClient)
        val versions: VersionApi = VersionApiClient(httpClient)
        val notifications: NotificationApi = NotificationService(authHttpClient)
        val terms: TermApi = TermRemoteSource(httpClient)
        val sessions: SessionApi = SessionRemoteSource(authHttpClient)
        val books: BookApi = BookRemoteSource(authHttpClient)
        val exams = ExamRepository(authHttpClient)
        val devices: DeviceApi = DeviceUnregistrar(httpClient)
        val incidents: IncidentReportRepository = IncidentReportClient(httpClient)
        val attachments: AttachmentUploader = AttachmentUploadClient()
        val welcomeEvents = WelcomeEventRepository(httpClient)
        val campusMaps = CampusMapsRepository(httpClient)
        val buses = BusDataSource(httpClient)
        val menus: MenuApi = MenuRemoteSource(httpClient)
        val news: NewsApi = NewsRemoteSource(httpClient)
        val deviceRegistrar: DeviceRegistrationApi = DeviceRegistrar(authHttpClient)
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
    /** The polls service (with the polling JWT) and its minimum app version (no sign-in). */
    val pollApi: PollApi get() = graph().polls
    val versionApi: VersionApi get() = graph().versions
    val notificationRepository: NotificationApi get() = graph().notifications
    /** Sends this device's push token for the signed-in user. */
    fun deviceRegService(): DeviceRegistrationApi = graph().deviceRegistrar
    /** The device's push registration, ended on logout. */
    val deviceUnregistrar: DeviceApi get() = graph().devices
    /** The user's polling token, dropped on logout. */
    val jwtProvider: JwtProvider get() = graph().jwtProvider

    fun getTermApi(): TermApi = graph().terms

    /** The incident service (code tables, questions, reports). */
    val incidentReportRepository: IncidentReportRepository get() = graph().incidents
    fun attachmentUploader(): AttachmentUploader = graph().attachments
    /** The welcome-week tags and events (the events service; no sign-in). */
    fun getWelcomeEventRepository(): WelcomeEventRepository = graph().welcomeEvents
    fun getSessionApi(): SessionApi = graph().sessions
    /** The term's bookstore page (the courses screen's books link). */
    fun bookRepository(): BookApi = graph().books
    fun examRepository(): ExamRepository = graph().exams
    /** The campus map's layers (buildings, parking, racks, police...). */
    val campusMapsApi: transit.bus.api.CampusMapsApi get() = graph().campusMaps
    /** The shuttle's routes, stops and live buses. */
    val busApi: transit.bus.api.BusApi get() = graph().buses
    val menuRepository: MenuApi get() = graph().menus
    val newsRepository: NewsApi get() = graph().news
    /** The campus events service (upcoming events). */
    val eventRepository: EventApi get() = graph().events
    /** The people directory's search. */
    val directoryRepository: DirectoryRepository get() = graph().directory
}
