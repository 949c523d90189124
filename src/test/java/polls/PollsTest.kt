/*
 * Robolectric tests drive the polls tab of the main activity against a local backend started fresh
 * for each test. Before each check, a test signs in through the tab's prompt and a followed
 * browser hand-off. Helpers read the laid-out rows of the poll list, pick entries from the list a
 * button opens, read the newest alert's message and count the backend's request log by prefix.
 * That lets each test assert both on what the screen shows and on which calls reached the server.
 * The admin helper changes a version rule, poll or question through the backend's console
 * mid-test, and the app's reaction is then waited for. Each test sets the controller field, which
 * teardown uses to take the activity down before the backend stops.
 */
package polls

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.ViewIds
import backend.Backend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnofen.android.central.unl.auth.models.LogoutEvent
import com.melnofen.android.central.unl.main.MainActivity
import com.melnofen.android.central.unl.polls.fragments.PollsFragment
import com.melnofen.android.central.unl.polls.fragments.QuestionsFragment
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import support.AppHarness
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h1600dp") // tall enough for every row of a list
class PollsTest {
    /**
     * Set anew in start before every test, so request counts, joined polls and admin changes never
     * carry over between tests.
     */
    private lateinit var backend: Backend
    /**
     * Null until a test launches the app, so teardown's safe calls skip the lifecycle steps when a
     * test failed before its launch.
     */
    private var controller: ActivityController<MainActivity>? = null
    /**
     * Shown by the polls tab while signed out; tests wait for it before signing in and check that
     * it returns after a logout.
     */
    private val prompt = "You must be logged in to use this feature"
    /**
     * Shown instead of the poll list when the version check fails; the version test waits on it
     * and checks its absence.
     */
    private val updateRequired = "An update is required to use polls. Please update the app."

    @Before
    fun start() {
        // The network is switched to wifi before any launch, so the app starts with a connection.
        backend = AppHarness.startBackend()
        AppHarness.wifi()
    }

    @After
    fun stop() {
        // Pause, stop and destroy run in order before the backend is stopped, so no screen keeps
        // calling a server that is gone.
        controller?.pause()?.stop()?.destroy()
        AppHarness.stopBackend(backend)
    }

    /**
     * Throws while controller is still null, so it may only be used after a launch.
     */
    private fun activity() = controller!!.get()

    /** Starts the app, selects the Polls tab and signs in from its prompt. */
    private fun openPollsTab(waitFor: String = "Cell Biology Check-in") {
        controller = AppHarness.launch()
        // The fourth tab holds the polls screen; selecting it while signed out shows the prompt
        // instead of the list.
        activity().findViewById<BottomNavigationView>(ViewIds.bottomNavigation).selectedItemId = ViewIds.fourthTab
        AppHarness.waitUntil { AppHarness.findText(prompt) != null }
        // The first Log In belongs to the prompt and opens a second screen whose own Log In starts
        // an external activity.
        AppHarness.tap("Log In")
        AppHarness.waitUntil { AppHarness.findText("Login with your Example Portal account") != null }
        AppHarness.tap("Log In")
        // followBrowser needs the started activity to exist, so the wait for it comes first.
        AppHarness.waitUntil { shadowOf(activity()).peekNextStartedActivity() != null }
        AppHarness.followBrowser(activity(), controller!!)
        // waitFor defaults to an open poll's name; the version test passes the update notice
        // instead, since no list loads there.
        AppHarness.waitUntil { AppHarness.findText(waitFor) != null }
    }

    /** The poll names the list shows, top to bottom. */
    private fun pollNames(): List<String> {
        val list = activity().findViewById<RecyclerView>(R.id.listItems)
        // Only rows the RecyclerView has laid out as children are read, which is why the class's
        // screen is made tall.
        return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.note_text).text.toString() }
    }

    /**
     * Compares the whole list in order: waiting for A then B keeps waiting while a third row shows
     * or the two are swapped.
     */
    private fun waitForPolls(vararg names: String) = AppHarness.waitUntil { pollNames() == names.toList() }

    /** Taps the list row that shows [text] (rows take the tap, not their texts). */
    private fun tapRow(text: String) {
        // On a miss, the error names every visible text to show what was on screen instead.
        var v: View = AppHarness.findText(text) ?: error("no row \"$text\"; shown: ${AppHarness.allVisibleTexts()}")
        // Climbs from the text view through its parents to the first clickable one, which is the
        // row holding the listener.
        while (!v.isClickable) v = v.parent as View
        v.performClick()
        AppHarness.idle()
    }

    /** Taps [button], then picks [choice] from the list it opens. */
    private fun choose(button: String, choice: String) {
        AppHarness.tap(button)
        // Roots are searched newest first, so the popup the button just opened is found before any
        // list in the activity below it.
        val list = AppHarness.roots().reversed().firstNotNullOf { find<ListView>(it) }
        // Throws unless some adapter item's toString equals the choice exactly.
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == choice }
        // Uses the laid-out child at the same index, which the tall screen keeps present for every
        // item.
        list.performItemClick(list.getChildAt(index), index, list.adapter.getItemId(index))
        AppHarness.idle()
    }

    private inline fun <reified T : View> find(root: View): T? = find(root, T::class.java)

    /** The first shown view of [type] under [root]. */
    private fun <T : View> find(root: View, type: Class<T>): T? {
        // Depth-first search: the root is tested before its children, and views that are not shown
        // never match.
        if (type.isInstance(root) && root.isShown) return type.cast(root)
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), type)?.let { return it }
        return null
    }

    /**
     * Null unless the latest dialog is an AppCompat alert that is still showing, so it turns null
     * again once OK dismisses it.
     */
    private fun dialogMessage(): String? =
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.findViewById<TextView>(android.R.id.message)?.text?.toString()

    /** A call of the instructor's console on the polls service. */
    private fun admin(path: String, form: String) {
        // The path is appended after the polls service's host segment on the local backend, and
        // form is written as the raw POST body.
        val c = URL(backend.url() + "/polling.university.example" + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.outputStream.use { it.write(form.toByteArray()) }
        // Any status other than 200 fails the test at once, so a wrong console path cannot pass
        // silently.
        check(c.responseCode == 200) { "admin $path: ${c.responseCode}" }
        c.disconnect()
    }

    /**
     * Log lines read as a method and path, then optionally an arrow and a status. A prefix ending
     * in a space, such as a GET of the polls path, therefore counts that path alone and not the
     * join path below it.
     */
    private fun requests(prefix: String) = backend.requestLog().count { it.startsWith(prefix) }

    /** Taps the question dialog's back icon. */
    private fun dialogBack() {
        // The newest root is the question dialog; its back icon is the first ImageButton among the
        // children of the toolbar in its footer.
        val toolbar = AppHarness.roots().last().findViewById<View>(R.id.footer).findViewById<android.view.ViewGroup>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        AppHarness.idle()
    }

    /** The sending's result stays 2 s on the button (the main looper's clock), then the button is back. */
    private fun afterTheResultShows() {
        // Robolectric's main looper runs delayed tasks only when its clock moves; 2100 ms passes
        // the 2 s result time with room to spare.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100))
        AppHarness.idle()
    }

    /**
     * Roots are searched in order, and the first that holds a view with this id supplies the
     * button.
     */
    private fun submitButton(): TextView = AppHarness.roots().firstNotNullOf { it.findViewById<TextView>(R.id.submitButton) }

    @Test
    fun thePollsTabListsTheUsersPollsByStatusWithTheFilterAndSortKept() {
        openPollsTab()
        waitForPolls("Cell Biology Check-in", "Course Feedback Survey")
        // A poll's row shows its course code and name, question count, creator and how it was
        // joined.
        assertTrue(AppHarness.allVisibleTexts().containsAll(listOf("BIOS 101", "Introduction to Biology", "4 questions", "Created by Jordan Lee", "Joined via code")))

        // complete lists complete and in-progress polls, by completion, newest first
        choose("Open", "Complete")
        waitForPolls("Midterm Review", "Lab Safety Quiz", "Weekly Reading Poll")
        assertTrue(AppHarness.allVisibleTexts().containsAll(listOf("Mar 2, 2026", "Feb 10, 2026")))
        // Filtering the complete list to answered polls drops Lab Safety Quiz.
        choose("Filter", "Answered")
        waitForPolls("Midterm Review", "Weekly Reading Poll")
        choose("Sort", "Name, Z to A")
        waitForPolls("Weekly Reading Poll", "Midterm Review")
        choose("Filter", "All")
        choose("Sort", "Course, A to Z")
        waitForPolls("Midterm Review", "Lab Safety Quiz", "Weekly Reading Poll")
        choose("Sort", "Name, Z to A")
        // The last filter and sort picks, All and Name Z to A, persist in the POLLING preferences
        // as ALL, NAME and DESC.
        val prefs = activity().getSharedPreferences("POLLING", Context.MODE_PRIVATE)
        assertEquals(listOf("ALL", "NAME", "DESC"), listOf("filter_type", "sort_type", "sort_order").map { prefs.getString(it, null) })

        // The status button carries the current status as its label, so it is tapped by the status
        // it shows: Complete, then In Progress, then Closed.
        choose("Complete", "In Progress")
        waitForPolls("Weekly Reading Poll")
        choose("In Progress", "Closed")
        waitForPolls("Orientation Poll")
        // the open tab keeps its name order whatever the sort
        choose("Closed", "Open")
        waitForPolls("Cell Biology Check-in", "Course Feedback Survey")

        // a tap opens the poll's questions
        tapRow("Course Feedback Survey")
        AppHarness.waitUntil { AppHarness.findText("What should change in this course?") != null }
    }

    @Test
    fun aPollIsJoinedByItsCodeAndOtherCodesSayWhy() {
        openPollsTab()
        // Each join types the code into the newest window's edit text, returns the alert's message
        // and dismisses it, so the next join starts clean.
        fun join(code: String): String {
            AppHarness.tap("Join Poll")
            AppHarness.roots().last().let { find<EditText>(it)!! }.setText(code)
            AppHarness.tap("Join")
            AppHarness.waitUntil { dialogMessage() != null }
            return dialogMessage()!!.also { AppHarness.tap("OK") }
        }

        // A code with a trailing space still joins, and the joined poll is added to the end of the
        // open list.
        assertEquals("You joined the poll.", join("guest-7 "))
        waitForPolls("Cell Biology Check-in", "Course Feedback Survey", "Guest Lecture Poll")
        assertEquals("Unable to join this poll.", join("NOPE-1"))
        assertEquals("This poll is closed.", join("OLD-108"))
        // Refused codes still reach the server: three attempts make three join calls, and the list
        // stays as it was.
        assertEquals(3, requests("POST /polling.university.example/api/polls/join"))
        waitForPolls("Cell Biology Check-in", "Course Feedback Survey", "Guest Lecture Poll")
    }

    @Test
    fun belowTheMinimumVersionThePollsAreNotLoadedAndAFailedCheckLetsTheUserIn() {
        // The minimum is raised before launch, so the very first check refuses and no poll list
        // call is ever made.
        admin("/admin/versionInfo", "android=4.0")
        openPollsTab(waitFor = updateRequired)
        assertEquals(0, requests("GET /polling.university.example/api/polls "))
        // The read defaults to true, so false shows that the app stored the failed check.
        assertFalse(activity().getSharedPreferences("POLLING", Context.MODE_PRIVATE).getBoolean("meets_min_version", true))
        assertEquals(listOf<String>(), pollNames())

        // the app's 3.9.5 against the minimum, part by part; the check runs again when the screen comes back
        for ((minimum, meets) in listOf("3.10" to false, "3.9" to true, "3.9.6" to false, "3.9.5" to true, "3.9.5.1" to false)) {
            admin("/admin/versionInfo", "android=$minimum")
            val checks = requests("GET /polling.university.example/versionInfo.json")
            // Bringing the screen back runs a new check, and the count taken just before lets the
            // wait see that new call.
            controller!!.pause().resume()
            AppHarness.waitUntil { requests("GET /polling.university.example/versionInfo.json") > checks }
            // Gives the screen time to apply the check's result before the notice is looked for.
            AppHarness.settle(300)
            assertEquals(minimum, meets, AppHarness.findText(updateRequired) == null)
        }

        // versionInfo.json withdrawn: the failed check lets the user through
        admin("/admin/versionInfo", "android=")
        val loads = requests("GET /polling.university.example/api/polls ")
        controller!!.pause().resume()
        AppHarness.waitUntil { requests("GET /polling.university.example/api/polls ") > loads }
        assertNull(AppHarness.findText(updateRequired))
        // Exactly one 404 for the version file shows that the check failed rather than passed, and
        // the list still loaded.
        assertEquals(1, requests("GET /polling.university.example/versionInfo.json -> 404"))
    }

    @Test
    fun aPollShowsItsQuestionsInOrderWithBadgesAndSignedOutThePrompt() {
        openPollsTab()
        tapRow("Cell Biology Check-in")
        AppHarness.waitUntil { AppHarness.findText("Question 4") != null }
        val texts = AppHarness.allVisibleTexts()
        assertTrue(texts.contains("THIS IS AN INSTRUCTOR-LED POLL - QUESTIONS ARE ACTIVATED ONE AT A TIME."))
        // The slice from the first question's text to the last kind label checks every row's title
        // and question kind in order.
        assertEquals(listOf("Which organelle makes most of the cell's ATP?", "Multiple choice", "Question 2", "Multiple answer",
            "Question 3", "Short answer", "Question 4", "Number"), texts.subList(texts.indexOf("Which organelle makes most of the cell's ATP?"), texts.indexOf("Number") + 1))
        // a closed question opens nothing
        tapRow("Question 2")
        AppHarness.settle(300)
        // Question 2 / 4 would be the header of an opened question dialog.
        assertNull(AppHarness.findText("Question 2 / 4"))
        activity().onBackPressedDispatcher.onBackPressed()
        AppHarness.idle()

        choose("Open", "Complete")
        waitForPolls("Midterm Review", "Lab Safety Quiz", "Weekly Reading Poll")
        tapRow("Midterm Review")
        AppHarness.waitUntil { AppHarness.findText("Which is a base?") != null }
        val rows = activity().findViewById<RecyclerView>(R.id.pageList)
        // A badge counts only when shown, so a question without a result gives an empty string, as
        // the fifth row does.
        val badges = (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.third_label).let { b -> if (b.isShown) b.text.toString() else "" } }
        assertEquals(listOf("Correct", "Partially Correct", "Incorrect", "Correct", ""), badges)

        // signed out, the prompt shows and the poll is left for the list
        EventBus.getDefault().post(LogoutEvent())
        // The stop and start round trip lets the screen react to the posted logout when it comes
        // back.
        controller!!.pause().stop().start().resume()
        AppHarness.waitUntil { AppHarness.findText(prompt) != null && AppHarness.findText("Join Poll") != null }
        assertNull(AppHarness.findText("Which is a base?"))
    }

    @Test
    fun questionsAreAnsweredByLetterOrTextWithinTheirLimits() {
        openPollsTab()
        tapRow("Course Feedback Survey")
        // a question of a kind the app does not know is left out
        AppHarness.waitUntil { AppHarness.findText("Which materials did you use?") != null }
        assertNull(AppHarness.findText("A question of a kind this app does not know."))
        // This poll is not led by the instructor, so its banner is absent.
        assertNull(AppHarness.findText("THIS IS AN INSTRUCTOR-LED POLL - QUESTIONS ARE ACTIVATED ONE AT A TIME."))
        val host = activity().supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment
        val loading = ArrayList<Boolean>()
        (host.childFragmentManager.primaryNavigationFragment as QuestionsFragment).viewModel.loadingState.observeForever { loading.add(it) }

        tapRow("How many hours a week do you study for this course?")
        AppHarness.waitUntil { AppHarness.findText("Question 2 / 5") != null }
        assertTrue(AppHarness.allVisibleTexts().containsAll(listOf("Min: 0 Max: 40", "Enter a number")))
        val input = AppHarness.roots().last().findViewById<EditText>(R.id.input)
        // Against the shown limits 0 to 40, 41 and -1 fall outside and an empty field is no
        // number, but 12.5 lies within them and enables Submit.
        for ((text, enabled) in listOf("41" to false, "-1" to false, "" to false, "12.5" to true)) {
            input.setText(text)
            assertEquals(text, enabled, submitButton().isEnabled)
        }
        AppHarness.tap("Submit")
        // Only a successful answer call for question 2 of poll 102 carries this prefix with its
        // 200 status.
        AppHarness.waitUntil { requests("POST /polling.university.example/api/polls/102/question/2/answer -> 200") == 1 }
        // The result is waited for in the dialog before its 2 s on the button run out.
        AppHarness.waitUntil { AppHarness.roots().last().findViewById<View>(R.id.avatar).isShown }
        afterTheResultShows()
        // the poll reloads after an answer, shown as loading
        assertTrue(loading.contains(true))
        // Once the result time has passed, the button's text reads Submit again.
        assertEquals("Submit", submitButton().text)
        // the dialog's back icon closes it; the list marks the question answered
        dialogBack()
        AppHarness.waitUntil { AppHarness.findText("Question 2 / 5") == null && AppHarness.findText("Answered") != null }

        // single choice needs one letter
        tapRow("How is the pace of the lectures?")
        AppHarness.waitUntil { AppHarness.findText("Question 3 / 5") != null }
        // Submit stays disabled until one letter is picked.
        assertFalse(submitButton().isEnabled)
        AppHarness.tap("B")
        assertTrue(submitButton().isEnabled)
        AppHarness.tap("Submit")
        AppHarness.waitUntil { requests("POST /polling.university.example/api/polls/102/question/3/answer -> 200") == 1 }
        AppHarness.waitUntil { AppHarness.roots().last().findViewById<View>(R.id.avatar).isShown }
        afterTheResultShows()

        // the instructor locks it: the answer is refused as no longer accepted
        admin("/admin/polls/102/questions/3", "isLocked=true")
        // Another letter is picked so the question can be sent a second time, now to a locked
        // question.
        AppHarness.tap("C")
        AppHarness.tap("Submit")
        AppHarness.waitUntil { dialogMessage() != null }
        assertEquals("Looks like this question is no longer accepting answers.", dialogMessage())
        AppHarness.tap("OK")
    }

    @Test
    fun anAnswerThatCannotBeSentSaysSoAndCanBeSentAgain() {
        openPollsTab()
        tapRow("Course Feedback Survey")
        AppHarness.waitUntil { AppHarness.findText("What should change in this course?") != null }
        tapRow("What should change in this course?")
        AppHarness.waitUntil { AppHarness.findText("Question 1 / 5") != null }
        AppHarness.roots().last().findViewById<EditText>(R.id.input).setText("More worked examples")
        // Pointing the app's backend property at port 9 on the local host makes the answer call
        // fail to connect, which raises the send error.
        System.setProperty(app.network.HttpRequest.BACKEND_PROPERTY, "http://127.0.0.1:9")
        AppHarness.tap("Submit")
        AppHarness.waitUntil { dialogMessage() != null }
        assertEquals("There was an error submitting your answer. If the problem persists, exit out of the question, reload and try again.", dialogMessage())
        AppHarness.tap("OK")
        // The property is set back to the test backend before the retry.
        System.setProperty(app.network.HttpRequest.BACKEND_PROPERTY, backend.url())
        afterTheResultShows()
        // After the failure result has shown, Submit is enabled again, and the same answer then
        // goes through.
        assertTrue(submitButton().isEnabled)
        AppHarness.tap("Submit")
        AppHarness.waitUntil { requests("POST /polling.university.example/api/polls/102/question/1/answer -> 200") == 1 }
    }

    @Test
    fun aCompleteQuestionShowsTheResultAndTheCorrectAnswer() {
        openPollsTab()
        choose("Open", "Complete")
        waitForPolls("Midterm Review", "Lab Safety Quiz", "Weekly Reading Poll")
        tapRow("Midterm Review")
        // Each question of the complete poll is paired with the hint its dialog shows for the
        // user's result.
        val results = listOf(
            "What is the chemical symbol for sodium?" to "Correct Answer",
            "Which of these are noble gases?" to "Partially Correct Answer",
            "What is the name of the bond in which electrons are shared?" to "Incorrect Answer",
            "Which is a base?" to "No Answer Submitted"
        )
        for ((question, hint) in results) {
            AppHarness.waitUntil { AppHarness.findText(question) != null }
            tapRow(question)
            AppHarness.waitUntil { AppHarness.findText(hint) != null }
            val dialog = AppHarness.roots().last()
            // A complete question's dialog hides its button row, so nothing can be sent.
            assertFalse(dialog.findViewById<View>(R.id.buttonRow).isShown)
            // An option counts as marked when its label icon is fully opaque; for the noble gases
            // the first two options are marked and the third is not.
            val marks = dialog.findViewById<RecyclerView>(R.id.formList).let { list ->
                (0 until list.childCount).map { list.getChildAt(it).findViewById<View>(R.id.labelIcon) }.map { it.alpha == 1f }
            }
            when (question) {
                "Which of these are noble gases?" -> assertEquals(listOf(true, true, false), marks)
                "What is the name of the bond in which electrons are shared?" -> assertTrue(AppHarness.findText("Covalent") != null)
            }
            dialogBack()
            // Waiting for the hint to vanish keeps the next pass from finding the previous
            // dialog's text.
            AppHarness.waitUntil { AppHarness.findText(hint) == null }
        }
    }

    @Test
    fun theActiveQuestionMovesTheOpenDialogAndAClosedPollReturnsToTheList() {
        openPollsTab()
        tapRow("Cell Biology Check-in")
        AppHarness.waitUntil { AppHarness.findText("Which organelle makes most of the cell's ATP?") != null }
        tapRow("Which organelle makes most of the cell's ATP?")
        AppHarness.waitUntil { AppHarness.findText("Question 1 / 4") != null }

        // Opening question 2 from the console moves the already open dialog to it with no user
        // action, hence the longer timeout.
        admin("/admin/polls/101/questions/2", "status=open")
        AppHarness.waitUntil(8_000) { AppHarness.findText("Question 2 / 4") != null }
        assertTrue(AppHarness.findText("Which of these are found in plant cells but not animal cells?") != null)

        // Closing the whole poll takes the user out of the questions and back to the poll list,
        // whose Join Poll button is waited for.
        admin("/admin/polls/101", "status=closed")
        AppHarness.waitUntil(8_000) { AppHarness.findText("Join Poll") != null }
        val host = activity().supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment
        assertTrue(host.childFragmentManager.primaryNavigationFragment is PollsFragment)
        assertNull(AppHarness.findText("Question 2 / 4"))
    }

    @Test
    fun aSavedFourthTabOpensThePollsTabAtStart() {
        // commit writes synchronously before launch, so the app starts on tab index 3, the fourth
        // tab.
        RuntimeEnvironment.getApplication().getSharedPreferences("MAIN", Context.MODE_PRIVATE).edit().putInt("active_tab", 3).commit()
        controller = AppHarness.launch()
        AppHarness.idle()

        assertEquals(ViewIds.fourthTab, activity().findViewById<BottomNavigationView>(ViewIds.bottomNavigation).selectedItemId)
        val host = activity().supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment
        assertTrue(host.childFragmentManager.primaryNavigationFragment is PollsFragment)
        // Signed out, the polls screen shows its title, the join button and the prompt.
        assertTrue(AppHarness.allVisibleTexts().containsAll(listOf("Polls", "Join Poll", prompt)))
    }
}
