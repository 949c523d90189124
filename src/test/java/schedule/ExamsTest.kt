/*
 * Robolectric tests show the user's exam registrations, their details and a locker request, with
 * the default zone fixed to America/Chicago so exam times render the same on any machine.
 * openExams starts the app on a backend, signs in from the prompt and reaches the registrations
 * screen by one of two routes. When the menu fragment class exists it navigates to the examCommons
 * destination; otherwise it makes the exams graph the fifth tab's start. The backend stays null
 * and the controller unset until openExams runs, so teardown releases only what was started and
 * then restores the zone saved at construction.
 */
package schedule

import androidx.navigation.NavGraph
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ServiceLocator
import backend.Backend
import backend.Json
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnofen.android.central.unl.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import support.AppHarness
import java.nio.file.Files
import java.nio.file.Paths
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ExamsTest {
    private var backend: Backend? = null
    private lateinit var controller: ActivityController<MainActivity>
    private val zone = TimeZone.getDefault()
    /**
     * Path prefix of the registrations call, used to count reloads in the request log.
     */
    private val registrations = "/api.campus.example/api/v3/exam-commons/registrations"

    @Before
    fun zone() = TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"))

    @After
    fun stop() {
        // A test may fail before openExams, so the controller and backend are released only if
        // they were set.
        if (::controller.isInitialized) Steps.close(controller)
        backend?.let { AppHarness.stopBackend(it) }
        TimeZone.setDefault(zone)
    }

    /** Starts the app on [backend], signs in from the Enrollment tab's prompt and opens the exams. */
    private fun openExams(backend: Backend = AppHarness.startBackend()) {
        this.backend = backend
        AppHarness.wifi()
        controller = AppHarness.launch()
        AppHarness.waitUntil { AppHarness.findText(Steps.PROMPT) != null }
        Steps.signIn(controller)
        // as the menu's examCommons item does; until the menu screen is built, its tab opens the exams
        val nav = Steps.navController(controller.get())
        // Class.forName throws when the menu fragment class is absent, which makes menuBuilt false
        // and picks the tab route.
        val menuBuilt = runCatching { Class.forName("com.melnofen.android.central.unl.menu.fragments.MenuFragment") }.isSuccess
        // The start destination is changed before the tab is selected, so the selection itself
        // lands on the exams.
        if (!menuBuilt) (nav.graph.findNode(app.R.id.fifthTab) as NavGraph).setStartDestination(app.R.id.fifthTabFourthNestedGraph)
        controller.get().findViewById<BottomNavigationView>(app.R.id.bottomNavigation).selectedItemId = app.R.id.fifthTab
        AppHarness.idle()
        if (menuBuilt) nav.navigate(app.R.id.examCommons)
        // Waiting on the destination id confirms either route reached the registrations screen.
        AppHarness.waitUntil { nav.currentDestination?.id == app.R.id.examRegistrationsFragment }
    }

    private fun list() = controller.get().findViewById<RecyclerView>(app.R.id.swipeRecyclerView)

    private fun openRegistration(title: String) {
        AppHarness.waitUntil { AppHarness.findText(title) != null }
        Steps.tapRow(title)
        // Exam and the title together mark the details screen.
        AppHarness.waitUntil { AppHarness.findText("Exam") != null && AppHarness.findText(title) != null }
    }

    @Test
    fun theUsersExamRegistrationsShowAndReloadOnPull() {
        openExams()
        AppHarness.waitUntil { list().adapter?.itemCount == 3 }
        AppHarness.idle()
        assertEquals(listOf("Midterm Exam", "CSCE 310 Data Structures and Algorithms", "Oct 14, 2026 9:30 AM", "Love Library South 12"),
            AppHarness.visibleTexts(list().getChildAt(0)))
        // The other two registrations are checked by their first text, the exam's title.
        assertEquals(listOf("Final Exam", "Quiz 3"), (1..2).map { AppHarness.visibleTexts(list().getChildAt(it)).first() })
        assertFalse(AppHarness.findText("You have no upcoming exam registrations")?.isShown == true)

        val refresh = controller.get().findViewById<SwipeRefreshLayout>(app.R.id.refreshLayout)
        // The listener is read from SwipeRefreshLayout's private field by reflection and called
        // directly, running what a pull gesture would run.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // A second successful registrations call and a stopped spinner together show the reload
        // finished.
        AppHarness.waitUntil { backend!!.requestLog().count { it.startsWith("GET $registrations -> 200") } == 2 && !refresh.isRefreshing }
    }

    @Test
    fun withNoRegistrationsTheEmptyLabelShows() {
        // The default data is copied to a temp folder and its exams' registrations emptied, so
        // only this test's backend serves none.
        val data = Files.createTempDirectory("schedule-data")
        Files.list(Paths.get(Backend.DEFAULT_DATA_DIR)).forEach { Files.copy(it, data.resolve(it.fileName)) }
        val schedule = Json.obj(Json.read(data.resolve("schedule.json")))
        Json.obj(schedule["exams"])["registrations"] = emptyList<Any>()
        Files.writeString(data.resolve("schedule.json"), Json.write(schedule))

        // The app's backend property is pointed at this backend before launch.
        openExams(Backend.start(0, data).also { System.setProperty(app.network.HttpRequest.BACKEND_PROPERTY, it.url()) })
        AppHarness.waitUntil { AppHarness.findText("You have no upcoming exam registrations") != null }
        assertEquals(0, list().adapter!!.itemCount)
    }

    @Test
    fun aRegistrationsDetailsShowTheExam() {
        openExams()
        openRegistration("Midterm Exam")
        AppHarness.waitUntil { AppHarness.findText("Covers lectures one to twelve.") != null }

        val shown = AppHarness.allVisibleTexts()
        // Allowed materials are joined with a newline and a bullet.
        for (text in listOf("Data Structures and Algorithms", "October 14 2026 09:30 AM (50 minutes)", "Love Library South 12",
            "One page of handwritten notes\n •Scientific calculator", "Request Locker")) assertTrue("$text in $shown", text in shown)

        // a registration with a locker, no description and no materials
        controller.get().onBackPressedDispatcher.onBackPressed()
        openRegistration("Final Exam")
        AppHarness.waitUntil { AppHarness.findText("No description") != null }
        val final = AppHarness.allVisibleTexts()
        // 101 is the locker already held, so Request Locker is not offered.
        for (text in listOf("Calculus III", "December 15 2026 01:00 PM (120 minutes)", "101", "No materials allowed"))
            assertTrue("$text in $final", text in final)
        assertFalse("Request Locker" in final)
    }

    @Test
    fun requestingALockerShowsItsNumberAndTheBackendKeepsIt() {
        openExams()
        openRegistration("Quiz 3")
        AppHarness.waitUntil { AppHarness.findText("Request Locker") != null }
        AppHarness.tap("Request Locker")
        AppHarness.waitUntil { Steps.dialogMessage() == "Your locker number is 102" }
        AppHarness.tap("Okay")
        val shown = AppHarness.allVisibleTexts()
        assertTrue("102" in shown)
        assertFalse("Request Locker" in shown)
        // Reading registration 7303 back through the repository checks the locker number was kept,
        // not only shown.
        assertEquals("102", runBlocking { ServiceLocator.examRepository().getRegistration(7303) }.locker)
    }
}
