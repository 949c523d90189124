/*
 * Runs the app under Robolectric against a local backend started before each test and checks the
 * notifications tab: which launches open it, its login prompt, the signed-in list with bold unread
 * rows, mark read, mark unread and delete with their rollback when the server fails, the
 * unfetched-count badge on the bottom bar, posted push notifications and the push token's
 * registration for the user. Tests launch MainActivity through AppHarness, sometimes after saving
 * a tab, sign in through the harness's browser flow, then inspect the views of the fragment the
 * nav host is showing. The backend's request log and its stored notifications and devices confirm
 * what the app sent.
 */
package notifications

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ServiceLocator
import app.ViewIds
import backend.Backend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.melnofen.android.central.unl.auth.models.LogoutEvent
import com.melnofen.android.central.unl.main.MainActivity
import com.melnofen.android.central.unl.notifications.fragments.NotificationsFragment
import com.melnofen.android.central.unl.pushnotifications.MessagingService
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import support.AppHarness

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class NotificationsTest {
    /**
     * The user id under which the backend stores notifications and devices; the signed-in user's
     * device is checked against it.
     */
    private val nuid = "48213957"
    /**
     * The login prompt's text; once it is gone after signing in, sign-in counts as finished.
     */
    private val prompt = "You must be logged in to use this feature"
    private lateinit var backend: Backend
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter, so it always reads the current activity's bottom bar.
     */
    private val bar get() = controller.get().findViewById<BottomNavigationView>(ViewIds.bottomNavigation)

    @Before
    fun start() {
        backend = AppHarness.startBackend()
        AppHarness.wifi()
    }

    @After
    fun stop() {
        // Errors from pausing or stopping are ignored, so the backend below is still stopped.
        if (::controller.isInitialized) runCatching { controller.pause().stop() }
        AppHarness.stopBackend(backend)
    }

    /**
     * With no activeTab the saved tab is left as it is; intent is passed to AppHarness.launch
     * unchanged.
     */
    private fun launch(activeTab: Int? = null, intent: Intent? = null) {
        val app = RuntimeEnvironment.getApplication()
        // commit() writes synchronously, so the saved tab is in place before the activity reads
        // it.
        activeTab?.let { app.getSharedPreferences("MAIN", Context.MODE_PRIVATE).edit().putInt("active_tab", it).commit() }
        controller = AppHarness.launch(intent)
        AppHarness.idle()
    }

    /** Signs in from the shown tab's login prompt, through the browser, as AccountTest does. */
    private fun signIn() {
        // Waits for the tab's prompt, taps its Log In, then the sign-in screen's Log In, then
        // completes the browser step.
        AppHarness.waitUntil { AppHarness.findText(prompt) != null }
        AppHarness.tap("Log In")
        AppHarness.waitUntil { AppHarness.findText("Login with your Example Portal account") != null }
        AppHarness.tap("Log In")
        AppHarness.waitUntil { shadowOf(controller.get()).peekNextStartedActivity() != null }
        AppHarness.followBrowser(controller.get(), controller)
        // Done once the session is logged in and the prompt is gone from the screen.
        AppHarness.waitUntil { ServiceLocator.session.isLoggedIn && AppHarness.findText(prompt) == null }
    }

    /**
     * The nav host's primary navigation fragment is the fragment now shown, or null before there
     * is one.
     */
    private fun shownFragment() =
        (controller.get().supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /**
     * Resolves the shown fragment's recycler on each call, since the fragment changes with the
     * tab.
     */
    private fun list() = shownFragment()!!.requireView().findViewById<RecyclerView>(app.R.id.recyclerView)

    /** The title views of the shown rows, top to bottom. */
    private fun rows(): List<TextView> = list().let { l -> (0 until l.childCount).map { l.getChildAt(it).findViewById(app.R.id.first_text) } }

    private fun titles() = rows().map { it.text.toString() }
    /**
     * first throws if no shown row has the title, which fails the test.
     */
    private fun row(title: String) = rows().first { it.text == title }
    /**
     * Bold marks an unread notification: an unread row becomes plain when marked read and bold
     * again when marked unread.
     */
    private fun bold(title: String) = row(title).typeface?.style == Typeface.BOLD
    /**
     * The backend's stored record of the notification, or null once it is deleted.
     */
    private fun stored(id: Long) = backend.notifications().find(nuid, id)
    /**
     * The number on the notifications item's badge, or null when there is no badge.
     */
    private fun badge() = bar.getBadge(ViewIds.notificationsTab)?.number
    /**
     * Counts unfetched-count requests, so the badge tests can tell how often the count was
     * fetched.
     */
    private fun countRequests() = backend.requestLog().count { it.startsWith("GET /portal.campus.example/api/v3/notifications/un-fetched-count") }

    private fun pullToRefresh() {
        val refresh = shownFragment()!!.requireView().findViewById<SwipeRefreshLayout>(app.R.id.refreshLayout)
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        // Counts successful list loads only; the " -> 200" right after the path keeps the other
        // notification paths out.
        fun lists() = backend.requestLog().count { it.startsWith("GET /portal.campus.example/api/v3/notifications -> 200") }
        val before = lists()
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Done when exactly one more list load has succeeded and the spinner has stopped.
        AppHarness.waitUntil { lists() == before + 1 && !refresh.isRefreshing }
    }

    private fun signInOnTheNotificationsTab() {
        // Saved tab 2 opens the notifications tab, as the first test checks.
        launch(activeTab = 2)
        signIn()
        // The signed-in user has three notifications.
        AppHarness.waitUntil { titles().size == 3 }
    }

    @Test
    fun aSavedActiveTab2OrANotificationLaunchOpensTheNotificationsTabWithItsLoginPrompt() {
        launch(activeTab = 2)
        assertEquals(ViewIds.notificationsTab, bar.selectedItemId)
        assertTrue(shownFragment() is NotificationsFragment)
        assertNotNull(AppHarness.findText(prompt))

        val app = RuntimeEnvironment.getApplication()
        // A launch carrying the notification extra opens the notifications tab even though the
        // saved tab is 0.
        launch(activeTab = 0, intent = Intent(app, MainActivity::class.java).putExtra("notification", true))
        assertEquals(ViewIds.notificationsTab, bar.selectedItemId)
        assertTrue(shownFragment() is NotificationsFragment)
        // once: the tab chosen after it stays when the app comes back
        bar.selectedItemId = ViewIds.firstTab
        // A full trip to the background and back; the extra must not switch to the notifications
        // tab again.
        controller.pause().stop().start().resume()
        AppHarness.idle()
        assertEquals(ViewIds.firstTab, bar.selectedItemId)
    }

    @Test
    fun signedInTheListShowsTheUsersNotificationsNewestFirstAndMarksThemFetched() {
        signInOnTheNotificationsTab()

        // Newest first; the bold checks show the middle one unread and the last one read.
        assertEquals(listOf("Severe weather alert", "Tuition due", "Library hours extended"), titles())
        assertTrue(bold("Tuition due"))
        assertTrue(!bold("Library hours extended"))
        // Showing the list also tells the server that everything has been fetched.
        AppHarness.waitUntil { backend.requestLog().any { it.startsWith("POST /portal.campus.example/api/v3/notifications/mark-all-fetched -> 200") } }
        // The repository now reports zero unfetched, and the badge is gone.
        assertEquals(0, runBlocking { ServiceLocator.notificationRepository.getUnfetchedCount() })
        assertNull(badge())
    }

    @Test
    fun markReadMarkUnreadAndDeleteShowAtOnceAndStayAfterARefresh() {
        signInOnTheNotificationsTab()

        (row("Tuition due").parent as android.view.View).performClick()
        AppHarness.idle()
        // Clicking an unread row marks it read on screen at once; the server then sets readOn on
        // its record, id 103.
        assertTrue(!bold("Tuition due"))
        AppHarness.waitUntil { stored(103)!!["readOn"] != null }

        (row("Library hours extended").parent as android.view.View).performClick()
        AppHarness.idle()
        // Clicking a read row turns it back to unread; the server clears readOn on id 101.
        assertTrue(bold("Library hours extended"))
        AppHarness.waitUntil { stored(101)!!["readOn"] == null }

        (row("Severe weather alert").parent as android.view.View).performLongClick()
        // A long press deletes the row at once; the server then removes record 102.
        AppHarness.waitUntil { titles() == listOf("Tuition due", "Library hours extended") }
        AppHarness.waitUntil { stored(102) == null }

        // After the list is reloaded from the server, all three changes still show.
        pullToRefresh()
        AppHarness.waitUntil { titles() == listOf("Tuition due", "Library hours extended") }
        assertTrue(!bold("Tuition due"))
        assertTrue(bold("Library hours extended"))
    }

    @Test
    fun aFailingMarkOrDeletePutsTheNotificationBackOnScreen() {
        signInOnTheNotificationsTab()
        // deleted meanwhile on the portal's web page: the app's calls for them get 404
        backend.notifications().remove(nuid, 103)
        backend.notifications().remove(nuid, 101)

        (row("Tuition due").parent as android.view.View).performClick()
        // The 404 is reported in a dialog.
        AppHarness.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()
        assertEquals("What you asked for was not found.", message)
        // Bold again: the read mark shown at once was undone after the failure.
        assertTrue(bold("Tuition due"))
        ShadowDialog.getLatestDialog().dismiss()

        (row("Library hours extended").parent as android.view.View).performClick()
        AppHarness.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The unread mark on a read row is undone the same way, so the row is plain.
        assertTrue(!bold("Library hours extended"))
        ShadowDialog.getLatestDialog().dismiss()

        (row("Tuition due").parent as android.view.View).performLongClick()
        // Also waits for three rows, because the deleted row comes back after the failed delete.
        AppHarness.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && titles().size == 3 }
        // It comes back at its former place in the order.
        assertEquals(listOf("Severe weather alert", "Tuition due", "Library hours extended"), titles())
    }

    @Test
    fun theBadgeShowsTheUnfetchedCountAwayFromTheTabAndOpeningTheTabClearsItAndReloads() {
        launch()
        signIn()
        // after sign-in: the sum of the user's notificationTotals un-fetched counts
        assertEquals(2, badge())

        bar.selectedItemId = ViewIds.notificationsTab
        AppHarness.idle()
        // Opening the tab clears the badge at once; mark-all-fetched is sent after that.
        assertNull(badge())
        AppHarness.waitUntil { backend.requestLog().any { it.contains("mark-all-fetched -> 200") } }

        bar.selectedItemId = ViewIds.firstTab
        backend.notifications().add(nuid, "alert", "Exam moved", "Your chemistry exam moved to room 104.")
        controller.pause().resume()
        // Away from the tab, a notification added on the server shows as badge 1 after the app
        // resumes and fetches the count.
        AppHarness.waitUntil { badge() == 1 }
        // at most once in 10 s
        controller.pause().resume()
        AppHarness.settle()
        // One count request in all: the resume after the new notification sent it, and the resume
        // right after it did not.
        assertEquals(1, countRequests())

        // the new notification made the kept list stale: it reloads when the tab opens
        bar.selectedItemId = ViewIds.notificationsTab
        // The list reloads when the tab opens, so the new notification appears.
        AppHarness.waitUntil { titles().contains("Exam moved") }
    }

    @Test
    fun theBadgeIsNotShownSignedOutAndZeroRemovesIt() {
        launch()
        controller.pause().resume()
        AppHarness.settle()
        assertNull(badge())
        // Signed out, resuming fetches no count and shows no badge.
        assertEquals(0, countRequests())

        signIn()
        // Signed in, the user's two unfetched notifications show on the badge.
        assertEquals(2, badge())
        // fetched on another device
        runBlocking { ServiceLocator.notificationRepository.markAllFetched() }
        controller.pause().resume()
        AppHarness.waitUntil { countRequests() == 1 }
        AppHarness.settle()
        // Resuming fetches the count, now 0, and a count of 0 removes the badge instead of showing
        // 0.
        assertNull(badge())
    }

    @Test
    fun aPushWithTitleAndBodyIsShownAndItsTapOpensTheNotificationsTab() {
        launch()
        // Builds the messaging service directly and hands it a message whose data carries a title
        // and a body.
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("title", "Exam moved")
            putString("body", "Your chemistry exam moved to room 104.")
        }))

        val manager = service.getSystemService(NotificationManager::class.java)
        // single() also checks that exactly one notification was posted.
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("NebraskaApp", posted.channelId)
        assertEquals("Exam moved", posted.extras.getString(android.app.Notification.EXTRA_TITLE))
        assertEquals("Your chemistry exam moved to room 104.", posted.extras.getCharSequence(android.app.Notification.EXTRA_TEXT).toString())
        // savedIntent is the intent inside the PendingIntent that a tap on the notification sends.
        val tap = shadowOf(posted.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)

        // the tap brings the running (singleTask) activity to the front with the intent
        controller.pause().stop()
        controller.newIntent(tap)
        controller.restart().resume()
        AppHarness.idle()
        // The delivered intent switches the running activity to the notifications tab.
        assertEquals(ViewIds.notificationsTab, bar.selectedItemId)
        assertTrue(shownFragment() is NotificationsFragment)
    }

    @Test
    fun theDevicesPushTokenIsKeptForTheSignedInUserAndRemovedOnSignOut() {
        launch()
        signIn()
        // result is read without waiting, so the task must already be complete at this point.
        val token = FirebaseMessaging.getInstance().token.result

        // onNewToken is called by hand, as the messaging service would be called when a new token
        // arrives.
        Robolectric.buildService(MessagingService::class.java).create().get().onNewToken(token)
        // The backend ties the token to the signed-in user's id.
        AppHarness.waitUntil { backend.devices().device(token)?.get("nuid") == nuid }
        assertEquals("Android", backend.devices().device(token)!!["platform"])

        // Posting LogoutEvent on the default EventBus signs the user out, after which the token's
        // device record is removed.
        EventBus.getDefault().post(LogoutEvent())
        AppHarness.waitUntil { backend.devices().device(token) == null }
    }
}
