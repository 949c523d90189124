/*
 * Robolectric tests cover the term and course screens of the schedule against a fresh local
 * backend, and setup launches the activity and waits for the term list. The shared Steps helpers
 * do the sign-in, row taps, nav controller lookup and dialog reading. openTerm waits on the nav
 * controller's destination rather than on text, so a test continues only once the courses screen
 * is current. Tests check the course rows grouped under session headers, the signed-out error and
 * prompt, one course's meetings, and the books action that starts a view intent for the term's
 * bookstore page.
 */
package schedule

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.melnofen.android.central.unl.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import support.AppHarness

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class CoursesTest {
    private lateinit var backend: Backend
    private lateinit var controller: ActivityController<MainActivity>

    @Before
    fun start() {
        backend = AppHarness.startBackend()
        AppHarness.wifi()
        controller = AppHarness.launch()
        // Fall 2026 in the term list shows the start screen has loaded before any test taps a
        // term.
        AppHarness.waitUntil { AppHarness.findText("Fall 2026") != null }
    }

    @After
    fun stop() {
        // The activity is closed before its backend is stopped.
        Steps.close(controller)
        AppHarness.stopBackend(backend)
    }

    private fun openTerm(name: String) {
        Steps.tapRow(name)
        // Waiting on the destination id rather than on a text means the courses screen is really
        // current, even while its list is still empty.
        AppHarness.waitUntil { Steps.navController(controller.get()).currentDestination?.id == app.R.id.coursesFragment }
    }

    private fun courseList() = controller.get().findViewById<RecyclerView>(app.R.id.recyclerView)

    @Test
    fun signedInATermsCoursesShowByAcademicSession() {
        Steps.signIn(controller)
        openTerm("Fall 2026")
        // Five items are two session headers and three courses; idle then lets every row lay out
        // before its texts are read.
        AppHarness.waitUntil { courseList().adapter?.itemCount == 5 }
        AppHarness.idle()

        val rows = (0 until courseList().childCount).map { AppHarness.visibleTexts(courseList().getChildAt(it)) }
        // A course meeting on two schedules joins its days, times and buildings with slashes, as
        // CSCE 310 shows.
        assertEquals(listOf(
            listOf("Regular Academic Session"),
            listOf("CSCE 310 (LEC)", "Mon, Wed, Fri / Thu", "9:30 AM - 10:20 AM / 2:00 PM - 3:15 PM", "Avery Hall / Kauffman Center", "Data Structures and Algorithms"),
            listOf("MATH 208 (LEC)", "Mon, Tue, Wed, Thu", "11:30 AM - 12:20 PM", "Avery Hall", "Calculus III"),
            listOf("Second Eight Weeks"),
            listOf("STAT 380 (LAB)", "Tue", "8:00 AM - 9:50 AM", "Hardin Hall", "Statistics and Applications"),
        ), rows)
        assertTrue(AppHarness.allVisibleTexts().contains("Fall 2026"))
    }

    @Test
    fun signedOutThePromptShowsAndSigningInThereLoadsTheCourses() {
        openTerm("Fall 2026")
        // the courses call needs the user's token: without one the error is shown over the prompt
        AppHarness.waitUntil { Steps.dialogMessage() != null }
        assertEquals("Your session has expired. Please log in again.", Steps.dialogMessage())
        AppHarness.tap("OK")
        // The prompt is still visible under the dismissed error.
        assertTrue(AppHarness.findText(Steps.PROMPT)!!.isShown)

        Steps.signIn(controller)
        // Signing in from the prompt loads the courses on the same screen, which stays the courses
        // destination.
        AppHarness.waitUntil { courseList().adapter?.itemCount == 5 }
        assertEquals(app.R.id.coursesFragment, Steps.navController(controller.get()).currentDestination?.id)
    }

    @Test
    fun aCoursesDetailsShowEachMeeting() {
        Steps.signIn(controller)
        openTerm("Fall 2026")
        AppHarness.waitUntil { AppHarness.findText("Data Structures and Algorithms") != null }
        Steps.tapRow("Data Structures and Algorithms")
        AppHarness.waitUntil { AppHarness.findText("Course Details") != null }

        // Only the nav host's texts are read, so the bottom navigation labels stay out; each
        // meeting lists its dates, days, location with room and time.
        val shown = AppHarness.visibleTexts(controller.get().findViewById(app.R.id.navHostFragment))
        assertEquals(listOf("Course Details", "Data Structures and Algorithms", "CSCE 310 (LEC)", "Meetings",
            "Aug 24, 2026 - Dec 11, 2026", "Days: Mon, Wed, Fri", "Location: Avery Hall (AVH 115)", "Time: 9:30 AM - 10:20 AM",
            "Aug 24, 2026 - Dec 11, 2026", "Days: Thu", "Location: Kauffman Center (KAUF 112)", "Time: 2:00 PM - 3:15 PM",
            "Credits: 3"), shown)
    }

    @Test
    fun theBooksItemOpensTheTermsBookstorePage() {
        Steps.signIn(controller)
        openTerm("Spring 2026")
        AppHarness.waitUntil { AppHarness.findText("Books") != null }
        AppHarness.tap("Books")
        AppHarness.waitUntil { shadowOf(controller.get()).peekNextStartedActivity() != null }

        val sent = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertEquals("https://bookstore.campus.example/textbooks/term/1261", sent.dataString)

        // a course opened while the page is still asked for: nothing opens and no error shows
        AppHarness.waitUntil { AppHarness.findText("Introduction to Discrete Structures") != null }
        // The Books request is held while the test opens a course; throwables raised meanwhile are
        // returned, and none, with no dialog and no started activity, means the late answer was
        // dropped.
        val crashes = AppHarness.whileRequestsAreHeld(backend, { AppHarness.tap("Books") }) {
            Steps.tapRow("Introduction to Discrete Structures")
            AppHarness.waitUntil { AppHarness.findText("Course Details") != null }
        }
        assertEquals(emptyList<Throwable>(), crashes)
        assertEquals(null, Steps.dialogMessage())
        assertEquals(null, shadowOf(controller.get()).peekNextStartedActivity())
    }

    @Test
    fun theBooksItemIsOnlyForCoursesAndATermWithoutBooksShowsTheError() {
        Steps.signIn(controller)
        openTerm("Summer 2026")
        AppHarness.waitUntil { AppHarness.findText("There are no courses to show") != null }
        AppHarness.settle()
        // The null-safe check passes both when Books is absent and when it is present but hidden.
        assertFalse(AppHarness.findText("Books")?.isShown == true)

        controller.get().onBackPressedDispatcher.onBackPressed()
        AppHarness.idle()
        openTerm("Fall 2025")
        AppHarness.waitUntil { AppHarness.findText("Books") != null }
        AppHarness.tap("Books")
        // Fall 2025 shows Books, but its bookstore call comes back with this error, and nothing is
        // opened.
        AppHarness.waitUntil { Steps.dialogMessage() == "The server sent an empty response." }
        assertTrue(shadowOf(controller.get()).peekNextStartedActivity() == null)
    }
}
