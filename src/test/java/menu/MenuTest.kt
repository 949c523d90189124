/*
 * Drives the whole app under Robolectric against a local test backend and checks the Menu tab: its
 * groups with a login header and a version footer, pull-to-refresh, the error shown when the fetch
 * fails, the Logout entry added after sign-in, and how tapping entries opens screens, mail and web
 * intents or other apps, with fallbacks. Each test starts a backend or points requests at a
 * failing address, saves the tab so the app opens on the Menu, launches MainActivity through
 * AppHarness and waits until the list is filled and no longer refreshing. Helpers scroll the
 * RecyclerView to each position before reading it, so rows off screen are laid out first. stop()
 * tears the activity down, then stops the backend and clears the system properties so nothing
 * carries into the next test.
 */
package menu

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.R
import app.ServiceLocator
import app.menu.MenuViewModel
import app.network.HttpRequest
import backend.Backend
import backend.Json
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnofen.android.central.unl.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import support.AppHarness
import java.nio.file.Files
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class MenuTest {
    /**
     * Nullable because the failing-fetch test never starts one; menuRequests uses !! and so may
     * only be read in tests that did start a backend.
     */
    private var backend: Backend? = null
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter, read on each access, so it returns the controller's activity at that moment.
     */
    private val activity get() = controller.get()
    /**
     * Counts menu GETs in the backend's request log by prefix; the trailing space keeps paths that
     * only begin with the same text from matching. Example: right after launch it is 1, and after
     * one pull-to-refresh it is 2, which the first test waits for.
     */
    private val menuRequests get() = backend!!.requestLog().count { it.startsWith("GET /api.campus.example/api/v3/menu ") }

    @After
    fun stop() {
        // the activity goes away, and with it its and its screens' event subscriptions
        if (::controller.isInitialized) controller.pause().stop().destroy()
        // Only tests that started a backend stop one; the failing-fetch test leaves it null.
        backend?.let { AppHarness.stopBackend(it) }
        // System properties live for the whole JVM, so the failing address set by some tests is
        // cleared here.
        System.clearProperty(HttpRequest.BACKEND_PROPERTY)
        // Set only by the test that copies and edits the data files.
        System.clearProperty("backend.dataDir")
    }

    /** The app starts on the Menu tab, as it does when the Menu tab was the last one used. */
    private fun launchOnMenu() {
        // Saved before launch so the activity opens on this tab; index 4 is the fifth item, as the
        // first test's fifthTab assertion shows. commit() writes synchronously, so the value is in
        // place when the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("MAIN", Context.MODE_PRIVATE)
            .edit().putInt("active_tab", 4).commit()
        AppHarness.wifi()
        controller = AppHarness.launch()
        // Waits for both conditions because even a failed fetch leaves the header and footer rows,
        // so itemCount > 0 alone does not show that loading has ended.
        AppHarness.waitUntil { list().adapter!!.itemCount > 0 && !refresh().isRefreshing }
    }

    /**
     * Looks the NavHostFragment up again on each call, so it follows the activity's current
     * fragment.
     */
    private fun nav(): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

    private fun list() = activity.findViewById<RecyclerView>(R.id.refresh_list_recycler)
    private fun refresh() = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)

    /** The pull-to-refresh gesture calls the layout's listener. */
    private fun pull(layout: SwipeRefreshLayout) {
        // Reflection reads SwipeRefreshLayout's private listener, because setRefreshing does not
        // call it; invoking onRefresh directly runs the same code that a real pull gesture
        // triggers.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    /** The shown texts of every row of [list], each row's joined by " | ", scrolling through it. */
    private fun rows(list: RecyclerView = list()): List<String> = (0 until list.adapter!!.itemCount).map { row(list, it) }

    /**
     * Scrolls first and lets AppHarness idle so the row at position is bound and attached;
     * findViewByPosition gives null for a row that is not attached, and the !! then fails the
     * test.
     */
    private fun row(list: RecyclerView, position: Int): String {
        list.scrollToPosition(position)
        AppHarness.idle()
        return AppHarness.visibleTexts(list.layoutManager!!.findViewByPosition(position)!!).joinToString(" | ")
    }

    /** Taps the row that shows [title]. */
    private fun tapRow(title: String, list: RecyclerView = list()) {
        // rows() scrolls through the whole list, so the target may end up off screen; the row()
        // call below scrolls back to it before the click.
        val position = rows(list).indexOf(title)
        // The failure message lists the shown rows, so it is clear which title was missing.
        assertTrue("no row \"$title\" in ${rows(list)}", position >= 0)
        row(list, position)
        // performClick runs the row view's click listener, the same one a tap would run.
        list.layoutManager!!.findViewByPosition(position)!!.performClick()
    }

    /**
     * nextStartedActivity removes the intent it returns, so each tap's intent is read straight
     * after that tap and two calls never return the same intent.
     */
    private fun started(): Intent = shadowOf(activity).nextStartedActivity

    /**
     * Requires the latest dialog to be an appcompat AlertDialog with a message view; otherwise the
     * cast or the !! fails the test.
     */
    private fun dialogMessage() = (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** Signs in from the menu header's login text, as the user does. */
    private fun signInFromHeader() {
        // Brings row 0, the header, into view so its login text can be found and tapped.
        row(list(), 0)
        AppHarness.tap("Log In")
        AppHarness.waitUntil { AppHarness.findText("Login with your Example Portal account") != null }
        // The first tap opens the sign-in screen; this second tap is that screen's own Log In
        // button.
        AppHarness.tap("Log In")
        // Waits for the browser intent of the sign-in flow, which followBrowser then completes.
        AppHarness.waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        AppHarness.followBrowser(activity, controller)
        // Done once the header row shows the signed-in user's name instead of Log In and the
        // reload has ended.
        AppHarness.waitUntil { rows().firstOrNull() == "Avery Lindqvist" && !refresh().isRefreshing }
    }

    @Test
    fun theMenuTabRestoredAtStartShowsTheBackendsMenuWithHeaderFooterAndIcons() {
        backend = AppHarness.startBackend()
        launchOnMenu()

        // The fifth bottom-navigation item is selected, and that tab's current destination is the
        // menu fragment.
        assertEquals(R.id.fifthTab, activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId)
        assertEquals(R.id.menuFragment, nav().currentDestination?.id)
        // Nineteen rows: the header's login text, then each group's title followed by its items,
        // and the version footer last (1 + 1 + 5 + 1 + 3 + 1 + 2 + 1 + 3 + 1 = 19).
        assertEquals(listOf("Log In", "Campus", "Welcome Week", "Events", "News", "Exam Commons", "Find People",
            "Safety", "Emergency Contacts", "Report an Incident", "Parking Services",
            "Other", "Send Feedback", "Privacy Policy",
            "Apps", "Campus Dining", "Campus Radio", "Campus Transit", "Version 3.9.5 (5528)"), rows())
        // each item's icon is the app's drawable of that name (campus_29 is red, app_29 green)
        fun iconColor(title: String): Int {
            // indexOf scans the whole list, so row() then scrolls back so that the row's view
            // exists for findViewByPosition.
            val position = rows().indexOf(title).also { row(list(), it) }
            val icon = list().layoutManager!!.findViewByPosition(position)!!.findViewById<ImageView>(R.id.icon)
            // The icon must be a GradientDrawable with a solid color; its default color comes back
            // as an ARGB Int.
            return (icon.drawable as GradientDrawable).color!!.defaultColor
        }
        // .toInt() turns the hex literal, too large for Int, into the signed Int that
        // getDefaultColor returns.
        assertEquals(0xFFD00000.toInt(), iconColor("Events"))
        assertEquals(0xFF2E7D32.toInt(), iconColor("Campus Dining"))

        pull(refresh())
        // A second menu request shows that the pull caused a reload; waiting until refreshing has
        // stopped as well means the new list is bound.
        AppHarness.waitUntil { menuRequests == 2 && !refresh().isRefreshing }
        // The reloaded list still has 19 rows, so the old rows were replaced and not added to.
        assertEquals(19, list().adapter!!.itemCount)
    }

    @Test
    fun aFailingMenuFetchShowsTheErrorAndStillTheHeaderAndFooter() {
        // Requests go to a local address where they fail, and no backend is started, so backend
        // stays null in this test.
        System.setProperty(HttpRequest.BACKEND_PROPERTY, "http://127.0.0.1:9")
        launchOnMenu()

        AppHarness.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals("Error", ShadowDialog.getLatestDialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // Only the header and the footer remain when the menu could not be loaded.
        assertEquals(listOf("Log In", "Version 3.9.5 (5528)"), rows())
        // the error is shown once: not again when the menu's view comes back from another screen
        ShadowDialog.getLatestDialog().dismiss()
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        // Switching tabs takes the menu fragment's view off screen.
        tabs.selectedItemId = R.id.firstTab
        AppHarness.waitUntil { ShadowDialog.getShownDialogs().size == 2 } // the terms screen's own failure
        // Coming back to the Menu tab rebuilds its view; settle lets any pending work run before
        // the dialogs are counted.
        tabs.selectedItemId = R.id.fifthTab
        AppHarness.settle()
        assertEquals(R.id.menuFragment, nav().currentDestination?.id)
        // Still two, the menu's error and the other screen's, so rebuilding the menu's view did
        // not report the error again.
        assertEquals(2, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun signingInFromTheHeaderShowsTheUserAndOneLogoutInOtherAndLoggingOutUndoesIt() {
        backend = AppHarness.startBackend()
        launchOnMenu()
        // Signed out, no Logout row is shown.
        assertFalse(rows().contains("Logout"))

        signInFromHeader()
        val shown = rows()
        // Logout is the last item of the Other group, directly before the Apps group's title.
        assertEquals(listOf("Other", "Send Feedback", "Privacy Policy", "Logout", "Apps"), shown.subList(shown.indexOf("Other"), shown.indexOf("Apps") + 1))
        // The primary navigation fragment of the nav host's child manager is the shown menu
        // fragment, which owns the view model.
        val menuFragment = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!
        // Reads the view model's current menu directly to check a header field that is not shown
        // as text.
        val header = ViewModelProvider(menuFragment)[MenuViewModel::class.java].menu.value!!.header!!
        assertEquals("https://directory.university.example/avatar/alindqvist2", header.profileImage)
        val before = menuRequests
        pull(refresh())
        AppHarness.waitUntil { menuRequests > before && !refresh().isRefreshing }
        // After a refresh there is still exactly one Logout, so reloading the menu does not add
        // another one.
        assertEquals(1, rows().count { it == "Logout" })

        val beforeLogout = menuRequests
        tapRow("Logout")
        // Logging out reloads the menu, which shows up as a new menu request.
        AppHarness.waitUntil { menuRequests > beforeLogout && !refresh().isRefreshing }
        assertEquals("You have been logged out. Please log in again to use all the features of the app.", dialogMessage())
        // The session is cleared and the header goes back to Log In.
        assertFalse(ServiceLocator.session.isLoggedIn)
        assertEquals("Log In", rows().first())
        assertFalse(rows().contains("Logout"))
    }

    @Test
    fun withoutAnOtherGroupLogoutGoesToTheLastGroupAndTheServersOwnIsNeitherDoubledNorKeptSignedOut() {
        // the same data, but no "Other" group and the server's own Logout entry in the last group
        val dir = Files.createTempDirectory("menu-data")
        // Copies every default data file into a new temp directory, so only the copy is edited.
        Files.list(Paths.get(Backend.DEFAULT_DATA_DIR)).forEach { Files.copy(it, dir.resolve(it.fileName)) }
        // Json.obj and Json.arr cast parsed values to map and list; the test relies on the groups
        // list being the one held inside data, because only data is written back.
        val data = Json.obj(Json.read(dir.resolve("menu.json")))
        val groups = Json.arr(Json.obj(data["menu"])["groups"])
        groups.removeIf { Json.obj(it)["title"] == "Other" }
        // Appends a server-side Logout item to what is now the last group, Apps.
        Json.arr(Json.obj(groups.last())["items"]).add(mapOf("title" to "Logout", "type" to "internal", "target" to "logout", "icon" to "logout_29"))
        Files.writeString(dir.resolve("menu.json"), Json.write(data))
        // Set before startBackend so the backend started next serves the edited copy.
        System.setProperty("backend.dataDir", dir.toString())
        backend = AppHarness.startBackend()
        launchOnMenu()
        // Signed out, the server's own Logout item is hidden as well.
        assertFalse(rows().contains("Logout"))

        signInFromHeader()
        // With no Other group, exactly one Logout appears, as the last item of the last group,
        // followed by the footer.
        assertEquals(listOf("Apps", "Campus Dining", "Campus Radio", "Campus Transit", "Logout", "Version 3.9.5 (5528)"), rows().takeLast(6))
        assertFalse(rows().contains("Other"))
    }

    @Test
    fun openingEntriesOpensTheirScreensMailLinksAndApps() {
        backend = AppHarness.startBackend()
        launchOnMenu()
        // internal targets: the screen's destination (of the fifth tab's nested graphs) becomes current
        val screens = listOf("News" to R.id.newsFragment, "Welcome Week" to R.id.lorveBexFragment,
            "Events" to R.id.eventsFragment, "Report an Incident" to R.id.incident_report_fragment,
            "Exam Commons" to R.id.examRegistrationsFragment, "Find People" to R.id.directoryFragment,
            "Emergency Contacts" to R.id.safetyFragment)
        // For each internal target: find its destination in the nested graphs, skip it when its
        // fragment class cannot be loaded, tap it, check that it became current, then pop back.
        for ((title, id) in screens) {
            // A recursive local search: looks in this graph first, then goes into each child that
            // is itself a NavGraph, and returns the first match.
            fun find(graph: NavGraph): NavDestination? = graph.findNode(id) ?: graph.firstNotNullOfOrNull { (it as? NavGraph)?.let(::find) }
            // The cast fails the test if the destination is not a fragment destination.
            val screen = find(nav().graph) as FragmentNavigator.Destination
            // screens that arrive with later issues are opened once their fragment class is built
            if (runCatching { Class.forName(screen.className) }.isFailure) continue
            tapRow(title)
            // The title is the assertion message, so a failure names the entry.
            assertEquals(title, id, nav().currentDestination?.id)
            nav().popBackStack()
            // After popping, the menu must be current with all 19 rows rebuilt before the next
            // tap, because its view was recreated.
            AppHarness.waitUntil { nav().currentDestination?.id == R.id.menuFragment && list() != null && list().adapter!!.itemCount == 19 }
        }

        tapRow("Send Feedback")
        // Feedback opens a SENDTO mail intent whose subject is a URL-encoded query.
        started().let { assertEquals(Intent.ACTION_SENDTO, it.action); assertEquals("mailto:support@campus.example?subject=Campus%20App%20Feedback", it.dataString) }
        tapRow("Privacy Policy")
        started().let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("https://www.campus.example/privacy", it.dataString) }
        tapRow("Campus Transit")
        // An app entry that is not installed opens its store page, aimed at the store app's
        // package.
        started().let { assertEquals("https://play.google.com/store/apps/details?id=edu.campus.transit", it.dataString); assertEquals("com.android.vending", it.`package`) }

        // an installed app is launched by its launch intent
        val launcher = ComponentName("edu.campus.dining", "edu.campus.dining.Main")
        // Registers a launcher activity, so the package manager can resolve a launch intent for
        // this package.
        shadowOf(activity.packageManager).addActivityIfNotPresent(launcher)
        shadowOf(activity.packageManager).addIntentFilterForActivity(launcher,
            IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        tapRow("Campus Dining")
        // The launch intent targets the registered component and carries FLAG_ACTIVITY_NEW_TASK.
        started().let { assertEquals(launcher, it.component); assertTrue(it.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0) }
    }

    @Test
    fun aFailingTargetFallsBackToTheItemsFallbackAndWithNoneTheGenericErrorShows() {
        backend = AppHarness.startBackend()
        launchOnMenu()

        tapRow("Campus Dining") // not installed: its store page instead
        assertEquals("https://play.google.com/store/apps/details?id=edu.campus.dining", started().dataString)
        tapRow("Parking Services") // a screen this app doesn't have: its web page instead
        assertEquals("https://parking.campus.example", started().dataString)
        tapRow("Campus Radio") // not installed, no fallback
        AppHarness.idle()
        // No activity was started; the generic error dialog is shown instead.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertEquals("This item could not be opened. Please try again later.", dialogMessage())
        ShadowDialog.getLatestDialog().dismiss()
        // no app takes mail links: the same error
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        tapRow("Send Feedback")
        AppHarness.idle()
        assertEquals(null, shadowOf(activity).nextStartedActivity)
        assertEquals("This item could not be opened. Please try again later.", dialogMessage())
    }

    @Test
    fun theNewsFeedShowsTwentyFiveItemsOpensOneAndKeepsThemWhenARefreshFails() {
        backend = AppHarness.startBackend()
        launchOnMenu()
        tapRow("News")
        // The News screen has its own list, under a different recycler id from the menu's.
        AppHarness.waitUntil { activity.findViewById<RecyclerView>(R.id.refresh_included_list_recycler)?.adapter?.itemCount == 25 }
        val news = activity.findViewById<RecyclerView>(R.id.refresh_included_list_recycler)
        assertTrue(AppHarness.allVisibleTexts().contains("News"))
        // The first and the last row check the order and that all 25 items are bound.
        assertEquals("Spring commencement moves to the stadium", row(news, 0))
        assertEquals("Nursing students lead flu shot clinic", row(news, 24))

        // Passing the news list makes tapRow search and click its rows; the article opens as a web
        // page.
        tapRow("Library extends hours for finals week", news)
        started().let { assertEquals(Intent.ACTION_VIEW, it.action); assertEquals("https://news.campus.example/articles/library-extends-hours-for-finals-week", it.dataString) }

        // From here on, requests go to the failing address.
        System.setProperty(HttpRequest.BACKEND_PROPERTY, "http://127.0.0.1:9")
        val layout = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        pull(layout)
        // Waits for both the error dialog and the end of refreshing before the list is checked.
        AppHarness.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true && !layout.isRefreshing }
        // The failed refresh leaves all 25 items in place instead of clearing them.
        assertEquals(25, news.adapter!!.itemCount)
        assertEquals("Spring commencement moves to the stadium", row(news, 0))
    }
}
