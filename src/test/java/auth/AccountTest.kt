/*
 * Robolectric tests of sign-in, sign-out and token refresh against a backend that AppHarness
 * starts, whose request log the assertions read. Each test launches the main activity and waits
 * for the log-in prompt. signIn completes the sign-in and then waits for the app's own fetch after
 * sign-in, so later request counts include only what the test itself triggers.
 */
package auth

import android.content.Context
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ServiceLocator
import app.network.HttpMethod
import app.network.HttpRequest
import backend.AuthRoutes
import backend.Backend
import com.melnofen.android.central.unl.auth.models.LogoutEvent
import com.melnofen.android.central.unl.main.MainActivity
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import support.AppHarness
import java.util.concurrent.CompletableFuture
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private lateinit var backend: Backend
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * The text of the log-in prompt; while it is shown, the screen is signed out.
     */
    private val prompt = "You must be logged in to use this feature"
    /**
     * Any authorized request serves here; what the tests watch is the polling client's JWT
     * handling.
     */
    private val TERMS = "/api/v3/academic-info/institutions/CAMPUS/terms"

    @Before
    fun start() {
        backend = AppHarness.startBackend()
        AppHarness.wifi()
        controller = AppHarness.launch()
        AppHarness.waitUntil { AppHarness.findText(prompt) != null }
    }

    @After
    fun stop() {
        // a stopped activity leaves the event bus, so later tests' sign-ins don't reach it
        runCatching { controller.pause().stop() }
        // Restores the JWT lifetime that one test shortens, so that it does not carry into later
        // tests.
        AuthRoutes.setJwtSeconds(null)
        AppHarness.stopBackend(backend)
    }

    /**
     * The session is kept in these preferences; the tests read the saved user and the refresh
     * token from them.
     */
    private fun oauthPrefs() = controller.get().getSharedPreferences("OAUTH", Context.MODE_PRIVATE)

    /** The prompt's Log In opens the login dialog; its Log In sends the sign-in page to the browser. */
    private fun openSignInPage() {
        AppHarness.tap("Log In")
        AppHarness.waitUntil { AppHarness.findText("Login with your Example Portal account") != null }
        AppHarness.tap("Log In")
        // The sign-in page opens in another activity; its intent appears once the dialog's Log In
        // has run.
        AppHarness.waitUntil { org.robolectric.Shadows.shadowOf(controller.get()).peekNextStartedActivity() != null }
    }

    private fun signIn() {
        openSignInPage()
        AppHarness.followBrowser(controller.get(), controller)
        AppHarness.waitUntil { AppHarness.findText(prompt) == null }
        // the app's own fetch after sign-in has landed, so no call of the app's is in flight
        AppHarness.waitUntil { backend.requestLog().any { it.startsWith("GET /portal.campus.example/api/v3/notifications") } }
    }

    @Test
    fun signingInThroughThePromptKeepsTheSessionAndHidesThePrompt() {
        signIn()

        assertTrue(ServiceLocator.session.isLoggedIn)
        assertTrue(oauthPrefs().getString("user", "")!!.contains("48213957"))
        assertNotNull(oauthPrefs().getString("refresh_token", null))
        assertNull(AppHarness.findText("Login with your Example Portal account"))
    }

    @Test
    fun aRedirectWithAnotherStateIsRefused() {
        openSignInPage()
        // Taking the intent off the queue lets the test load the sign-in page itself.
        val sent = org.robolectric.Shadows.shadowOf(controller.get()).nextStartedActivity
        controller.pause().stop()
        val page = java.net.URL(sent.data.toString()).openConnection() as java.net.HttpURLConnection
        // When the redirect is not followed, it stays in the Location header with its code and
        // state.
        page.instanceFollowRedirects = false
        val redirect = android.net.Uri.parse(page.getHeaderField("Location"))
        // Keeps the real code but sends a state this sign-in never made.
        val forged = redirect.buildUpon().clearQuery()
            .appendQueryParameter("code", redirect.getQueryParameter("code"))
            .appendQueryParameter("state", "another-state").build()
        AppHarness.returnToApp(controller, forged)

        AppHarness.waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(
            "The sign-in response does not match this sign-in request.",
            dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
        )
        assertFalse(ServiceLocator.session.isLoggedIn)
        // No token exchange was posted: the state is refused before the code is used.
        assertFalse(backend.requestLog().any { it.startsWith("POST /api.example/oauth/token") })
    }

    @Test
    fun signingOutClearsTheSessionAndShowsThePromptAgain() {
        signIn()
        // the polls service's client fetches the user's polling JWT on its first call
        runBlocking { ServiceLocator.pollingHttpClient.execute(HttpRequest("https://api.campus.example", TERMS, HttpMethod.GET)) }
        // A JWT is held now, so its absence after logout shows that sign-out cleared it.
        assertNotNull(ServiceLocator.jwtProvider.get())

        // Signs out through the event bus, then waits for the device DELETE request that the
        // logout sends.
        EventBus.getDefault().post(LogoutEvent())
        AppHarness.waitUntil { backend.requestLog().any { it.startsWith("DELETE /service.example/api/v2/devices/by-messaging-id/fcm-") } }
        // Cycles the activity through stop and resume before the prompt is checked.
        controller.pause().stop().start().resume()
        AppHarness.idle()

        assertFalse(ServiceLocator.session.isLoggedIn)
        assertNull(oauthPrefs().getString("refresh_token", null))
        assertNull(ServiceLocator.jwtProvider.get())
        assertEquals(View.VISIBLE, AppHarness.findText(prompt)?.visibility)
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedOnceForCallsMadeTogether() {
        signIn()
        // The backend now rejects current access tokens, so the next calls need a refresh.
        backend.auth().expireAccessTokens()

        // the three are all sent before the first is answered
        val users = CompletableFuture<List<String>>()
        // A thread of its own runs the three fetches as concurrent async calls while the harness
        // holds the requests.
        AppHarness.whileRequestsAreHeld(backend, { thread {
            users.complete(runBlocking { (1..3).map { async { ServiceLocator.userRepository.fetchUser() } }.awaitAll() }.map { it.nuid })
        } }, count = 3) {}
        AppHarness.waitUntil { users.isDone }

        assertEquals(listOf("48213957", "48213957", "48213957"), users.get())
        // Less one for the sign-in's code exchange, this leaves exactly one refresh that served
        // all three calls.
        assertEquals(1, backend.requestLog().count { it.startsWith("POST /api.example/oauth/token") } - 1)
    }

    @Test
    fun aRejectedRefreshIsTriedOnceAndFails() {
        signIn()
        backend.auth().expireAccessTokens()
        // Revoking the refresh tokens as well makes the refresh itself fail.
        backend.auth().revokeRefreshTokens()

        val error = runCatching { runBlocking { ServiceLocator.userRepository.fetchUser() } }.exceptionOrNull()

        assertTrue(error is exceptions.HttpException)
        // Two token posts: the sign-in's, and a single refresh attempt with no retry.
        assertEquals(2, backend.requestLog().count { it.startsWith("POST /api.example/oauth/token") })
    }

    @Test
    fun thePollingJwtIsKeptUntilFiveMinutesBeforeItExpires() {
        signIn()
        val terms = HttpRequest("https://api.campus.example", TERMS, HttpMethod.GET)
        fun issued() = backend.requestLog().count { it.startsWith("POST /api.example/jwt/issue-token") }

        runBlocking { ServiceLocator.pollingHttpClient.execute(terms) }
        runBlocking { ServiceLocator.pollingHttpClient.execute(terms) }
        // The second call reuses the held JWT, so only one was issued.
        assertEquals(1, issued())

        // New JWTs now live four minutes, which is under the five-minute margin.
        AuthRoutes.setJwtSeconds(4 * 60)
        // Drops the held JWT, so the next call must ask for another.
        ServiceLocator.jwtProvider.clear()
        val error = runCatching { runBlocking { ServiceLocator.pollingHttpClient.execute(terms) } }.exceptionOrNull()
        // The new JWT is too close to expiry, so the call fails for want of a token.
        assertTrue(error is exceptions.MissingTokenException)
        // It was still requested, so two have been issued in all.
        assertEquals(2, issued())
        assertNull(ServiceLocator.jwtProvider.get())
    }
}
