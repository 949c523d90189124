/*
 * Tests the incident section end to end under Robolectric on a fixed screen size. Each test starts
 * a local backend, launches the activity and reaches the section through openIncident. It then
 * steps through the six-step report flow by tapping texts, typing into fields and answering
 * pickers. The submitted report is read back from the backend's own reports endpoint through
 * reports, so assertions compare what was stored, attachment bytes included, with what was
 * entered. Some tests hold backend requests while leaving a step, to check that late answers raise
 * no error; others move back and forth between steps to check which entries are kept.
 */
package incident

import android.Manifest.permission.CALL_PHONE
import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import backend.Backend
import backend.IncidentRoutes
import backend.Json
import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.features.ImagePickerActivity
import com.esafirm.imagepicker.model.Image
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnofen.android.central.unl.main.MainActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import support.AppHarness
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class IncidentTest {
    private lateinit var backend: Backend
    private lateinit var activity: MainActivity
    private lateinit var nav: NavController
    /**
     * Base address of the backend's incident API, built from the running backend's URL; reports
     * reads from it directly rather than through the app.
     */
    private val service get() = "${backend.url()}/${IncidentRoutes.HOST}/api"

    @Before
    fun start() {
        backend = AppHarness.startBackend()
        AppHarness.wifi()
        activity = AppHarness.launch().get()
        // Kept so that tests can navigate and check the current destination.
        nav = (activity.supportFragmentManager.findFragmentById(app.R.id.navHostFragment) as NavHostFragment).navController
    }

    /**
     * Runs after every test, and start always assigns backend, so the lateinit field is set by
     * then.
     */
    @After
    fun stop() = AppHarness.stopBackend(backend)

    /** The menu's incident entry: the fifth tab, then its `incident` action. */
    private fun openIncident() {
        // The menu route is taken only when the menu fragment class can be loaded.
        if (runCatching { Class.forName("com.melnofen.android.central.unl.menu.fragments.MenuFragment") }.isSuccess) {
            activity.findViewById<BottomNavigationView>(app.R.id.bottomNavigation).selectedItemId = app.R.id.fifthTab
            AppHarness.idle()
            nav.navigate(app.R.id.incident)
        } else {
            // the menu is not built here yet: its destination, entered as an explicit deep link
            nav.handleDeepLink(Intent().putExtra(NavController.KEY_DEEP_LINK_IDS,
                intArrayOf(app.R.id.tabsGraph, app.R.id.fifthTab, app.R.id.fifthTabThirdNestedGraph)))
        }
        // Lets the navigation and the screen's first work finish before the caller taps anything.
        AppHarness.idle()
    }

    /**
     * Polls until some visible view shows the text.
     */
    private fun waitFor(text: String) = AppHarness.waitUntil { AppHarness.findText(text) != null }

    private fun type(id: Int, value: String) = activity.findViewById<EditText>(id).setText(value)

    /**
     * isShown is true only when the view and all of its ancestors are visible.
     */
    private fun shown(id: Int) = activity.findViewById<View>(id).isShown

    /**
     * Finds the question label and takes the second child of its parent, which relies on each
     * question row holding its label first and its EditText at index 1.
     */
    private fun answerField(question: String) = (AppHarness.findText(question)!!.parent as ViewGroup).getChildAt(1) as EditText

    /**
     * Fetches every stored report as a JSON array and turns each element into a map.
     */
    private fun reports() = Json.arr(Json.parse(URL("$service/reports").readText())).map { Json.obj(it) }

    /** From the entry screen through step 1 (choosing [type]) to step 2. */
    private fun startReport(type: String) {
        openIncident()
        AppHarness.tap("Report an Incident")
        waitFor(type)
        AppHarness.tap(type)
        // Step 2 opens once a type is chosen, so waiting for its heading confirms that step 1 is
        // done.
        waitFor("Step 2 of 6")
    }

    /** Picks the date and then the time in the pickers the date field opens. */
    private fun pickDateAndTime(year: Int, month: Int, day: Int, hour: Int, minute: Int) {
        // Tapping the date field opens the date picker, and confirming it opens the time picker,
        // so the two dialogs must be answered in that order, each followed by idle.
        activity.findViewById<View>(app.R.id.formNameInput).performClick()
        AppHarness.idle()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(year, month, day) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHarness.idle()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(hour, minute) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHarness.idle()
    }

    @Test
    fun theCallButtonsFollowThePhonePermission() {
        openIncident()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val screen = shadowOf(activity)

        app.grantPermissions(CALL_PHONE)
        // With the permission held, the tap places the call at once.
        AppHarness.tap("Call 911")
        screen.nextStartedActivity.let {
            assertEquals(Intent.ACTION_CALL, it.action)
            assertEquals("tel:911", it.dataString)
        }

        // not held: asked for; the grant places the call that was tapped
        app.denyPermissions(CALL_PHONE)
        AppHarness.tap("Call Suicide & Crisis Lifeline")
        // This screen asks through the activity's permission request, which the shadow records,
        // rather than through a started activity.
        val ask = screen.lastRequestedPermission
        assertArrayEquals(arrayOf(CALL_PHONE), ask.requestedPermissions)
        app.grantPermissions(CALL_PHONE)
        // Delivering the grant to the activity completes the pending call, so the started Intent
        // carries the lifeline number that was tapped before the request.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals("tel:988", screen.nextStartedActivity.dataString)

        // refused: the dialog, no call
        app.denyPermissions(CALL_PHONE)
        AppHarness.tap("Call CAPS")
        val refused = screen.lastRequestedPermission
        // The result array holds one entry for each requested name, here a single denial.
        activity.onRequestPermissionsResult(refused.requestCode, refused.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        AppHarness.idle()
        assertNotNull(AppHarness.findText("Phone Call Permission"))
        // The dialog is closed, so the next check cannot find this dialog's title.
        AppHarness.tap("Okay")

        // refused before: the dialog only, nothing asked, no call
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(CALL_PHONE, true)
        // Empties the started-Intent queue, so the null check below sees only what this tap
        // started.
        screen.clearNextStartedActivities()
        AppHarness.tap("Call Campus Police")
        assertNotNull(AppHarness.findText("Phone Call Permission"))
        assertNull(screen.nextStartedActivity)
    }

    @Test
    fun aWholeReportReachesTheServiceWithItsAttachments() {
        openIncident()
        AppHarness.tap("Report an Incident")
        waitFor("Theft")
        // step 1: the types in display order (the service lists them in another), reloaded on a pull
        val list = activity.findViewById<RecyclerView>(app.R.id.recyclerList)
        // The first row is the list heading, and each laid-out row must show exactly one text.
        assertEquals(listOf("Select an Incident Type", "Theft", "Vandalism", "Harassment", "Discrimination"),
            (0 until list.childCount).map { AppHarness.visibleTexts(list.getChildAt(it)).single() })
        val refresh = activity.findViewById<SwipeRefreshLayout>(app.R.id.refreshLayout)
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Two code-table requests mean the first load plus the reload, and the spinner must also
        // have stopped.
        AppHarness.waitUntil { backend.requestLog().count { it.contains("/api/code-tables") } == 2 && !refresh.isRefreshing }
        AppHarness.tap("Vandalism")

        // step 2: the contact fields show once the report is not anonymous
        waitFor("Step 2 of 6")
        // A report starts anonymous, so the contact fields stay hidden until the switch is
        // flipped.
        assertFalse(shown(app.R.id.phoneInput))
        activity.findViewById<View>(app.R.id.toggleSwitch).performClick()
        assertTrue(shown(app.R.id.phoneInput))
        // These four ids take the first name, last name, phone and email in that order, as the
        // FirstName, LastName, Phone and Email check at the end confirms.
        type(app.R.id.settingsEmailInput, "Ada")
        type(app.R.id.settingsNameInput, "Lovelace")
        type(app.R.id.phoneInput, "402-555-0142")
        type(app.R.id.notesInput, "ada@example.edu")
        AppHarness.tap("Staff")
        AppHarness.tap("Next")

        // step 3: a known individual, entered, then seen again after a step back
        waitFor("Step 3 of 6")
        // Turns on the known-individual entry; its fields reuse ids also used on step 2, and here
        // they hold the individual's first name, last name, ID number and description.
        activity.findViewById<View>(app.R.id.enabledSwitch).performClick()
        type(app.R.id.phoneInput, "Sam")
        type(app.R.id.noteInput, "Ortiz")
        type(app.R.id.extraInput, "12345678")
        type(app.R.id.emailInput, "Tall, red backpack")
        AppHarness.tap("Next")
        waitFor("Step 4 of 6")
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("Step 3 of 6")
        // A step back keeps the typed first name.
        assertEquals("Sam", activity.findViewById<EditText>(app.R.id.phoneInput).text.toString())
        AppHarness.tap("Next")

        // step 4: the last place opens the field for its name; date, then time
        waitFor("Step 4 of 6")
        assertFalse(shown(app.R.id.formEmailInput))
        AppHarness.tap("Other (please specify)")
        assertTrue(shown(app.R.id.formEmailInput))
        type(app.R.id.formEmailInput, "Loading dock behind the union")
        // The date picker's month is zero-based, so 10 is November, and 21:05 shows as 09:05 PM,
        // which gives 11/14/2026 09:05 PM.
        pickDateAndTime(2026, 10, 14, 21, 5)
        assertEquals("11/14/2026 09:05 PM", activity.findViewById<EditText>(app.R.id.formNameInput).text.toString())
        AppHarness.tap("Next")

        // step 5: the chosen type's questions
        waitFor("What was damaged?")
        // Answers are found by their question labels, because the questions depend on the chosen
        // type.
        answerField("What was damaged?").setText("Two bike racks")
        answerField("Did you see who did it?").setText("No")
        AppHarness.tap("Next")

        // step 6: a photo and a video from the picker, then Submit
        waitFor("Step 6 of 6")
        AppHarness.tap("Select Photos or Videos")
        // The picker is started for a result, so the test reads that Intent and answers it below.
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(ImagePickerActivity::class.java.name, picker.component?.className)
        // The two files get different byte patterns, so a downloaded attachment can be told apart
        // by its content.
        val photo = File(activity.cacheDir, "scene.jpg").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        val video = File(activity.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(5000) { (it * 7).toByte() }) }
        // The picker's answer is a list of Image entries, and the screen counts the jpg as a photo
        // and the mp4 as a video.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().putParcelableArrayListExtra(
            ImagePicker.EXTRA_SELECTED_IMAGES, arrayListOf(Image(1, photo.name, photo.path), Image(2, video.name, video.path))))
        waitFor("Selected: 1 photos and 1 videos")
        AppHarness.tap("Submit Report")
        waitFor("Thank you!")

        // Attachments are stored after the report itself, so the wait lasts until the only stored
        // report lists both files.
        AppHarness.waitUntil { reports().singleOrNull()?.let { (it["attachments"] as List<*>).size == 2 } == true }
        val kept = reports().single()
        val report = Json.obj(kept["report"])
        // Choices arrive as numeric codes rather than display texts; ReportAs is 1 for this
        // non-anonymous report.
        assertEquals(21L, report["ReportTypeID"])
        assertEquals(1L, report["ReportAs"])
        assertEquals(listOf("Ada", "Lovelace", "402-555-0142", "ada@example.edu"), listOf("FirstName", "LastName", "Phone", "Email").map { report[it] })
        assertEquals(103L, report["IAmA"])
        assertEquals(listOf(mapOf("IndividualKnown" to true, "FirstName" to "Sam", "LastName" to "Ortiz", "IDNumber" to "12345678",
            "Description" to "Tall, red backpack")), report["IndividualsInvolved"])
        assertEquals(299L, report["WhereIncidentOccurred"])
        assertEquals("Loading dock behind the union", report["OtherLocation"])
        // Only the date prefix is checked here, while the time travels separately in
        // TimeOfIncident.
        assertTrue((report["DateOfIncident"] as String).startsWith("2026-11-14T"))
        assertEquals("09:05 PM", report["TimeOfIncident"])
        // Each answer pairs its question's ID with the typed text, in question order.
        assertEquals(listOf(mapOf("QuestionID" to 2101L, "Answer" to "Two bike racks"), mapOf("QuestionID" to 2102L, "Answer" to "No")), report["Answers"])
        val files = (kept["attachments"] as List<*>).map { Json.obj(it) }
        assertEquals(listOf("scene.jpg" to "image/jpeg", "clip.mp4" to "video/mp4"), files.map { it["name"] to it["contentType"] })
        // Attachment index 1 is the second file sent, the video, and its stored bytes must equal
        // the file's bytes.
        assertArrayEquals(video.readBytes(), URL("$service/reports/${kept["reportGuid"]}/attachments/1").readBytes())

        // the thank-you screen's Exit leaves the flow
        AppHarness.tap("Exit")
        assertNull(AppHarness.findText("Thank you!"))
        // After Exit, the current destination no longer belongs to the incident graph.
        assertFalse(nav.currentDestination?.parent?.id == app.R.id.fifthTabThirdNestedGraph)
    }

    @Test
    fun aStepLeftWhileItsRequestIsOutShowsNoErrorAndALostAttachmentIsSaidSo() {
        openIncident()
        AppHarness.tap("Report an Incident")
        waitFor("Theft")
        // Collects whatever whileRequestsAreHeld returns for each held request, and the list must
        // stay empty.
        val crashes = ArrayList<Throwable>()
        // step 1: a type chosen while the list reloads
        val refresh = activity.findViewById<SwipeRefreshLayout>(app.R.id.refreshLayout)
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        // The first lambda starts a request that the backend holds, and the second runs meanwhile;
        // here a type is chosen before the reload returns.
        crashes += AppHarness.whileRequestsAreHeld(backend, { (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh() }) { AppHarness.tap("Theft") }
        waitFor("Step 2 of 6")
        AppHarness.tap("Next")
        waitFor("Step 3 of 6")
        AppHarness.tap("Next")
        waitFor("Residence hall")
        AppHarness.tap("Residence hall")
        // step 5: back before its questions came
        crashes += AppHarness.whileRequestsAreHeld(backend, { AppHarness.tap("Next") }) { activity.onBackPressedDispatcher.onBackPressed() }
        waitFor("Step 4 of 6")
        AppHarness.tap("Next")
        waitFor("What was taken?")
        AppHarness.tap("Next")
        waitFor("Step 6 of 6")
        // step 6: back before the report's answer came
        crashes += AppHarness.whileRequestsAreHeld(backend, { AppHarness.tap("Submit Report") }) { activity.onBackPressedDispatcher.onBackPressed() }
        // Going back from step 6 lands on step 5, which shows the Theft questions.
        waitFor("What was taken?")
        assertEquals(emptyList<Throwable>(), crashes)
        // No error dialog is left over from the abandoned requests.
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)

        // a picked photo gone before it is sent: the report is taken and the lost photo is said
        AppHarness.tap("Next")
        waitFor("Step 6 of 6")
        AppHarness.tap("Select Photos or Videos")
        val picker = shadowOf(activity).nextStartedActivityForResult.intent
        val photo = File(activity.cacheDir, "gone.jpg").apply { writeBytes(ByteArray(100)) }
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, Intent().putParcelableArrayListExtra(
            ImagePicker.EXTRA_SELECTED_IMAGES, arrayListOf(Image(1, photo.name, photo.path))))
        waitFor("Selected: 1 photos and 0 videos")
        // The file is deleted after selection, so it is gone by the time it would be sent.
        photo.delete()
        AppHarness.tap("Submit Report")
        waitFor("Thank you!")
        // Both the thank-you screen and an error dialog appear.
        AppHarness.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertNotNull(AppHarness.findText("Error"))
        // last takes the newest stored report, the one sent by this Submit, and it holds no
        // attachment.
        assertEquals(0, (reports().last()["attachments"] as List<*>).size)
    }

    @Test
    fun typedAnswersAreKeptAndAnEmptiedOneIsDropped() {
        startReport("Theft")
        AppHarness.tap("Next")
        waitFor("Step 3 of 6")
        AppHarness.tap("Next")
        waitFor("Residence hall")
        AppHarness.tap("Residence hall")
        AppHarness.tap("Next")
        waitFor("What was taken?")

        answerField("What was taken?").setText("A laptop")
        answerField("About what was it worth?").setText("About $900")
        // This answer is typed and then emptied again.
        answerField("About what was it worth?").setText("")
        AppHarness.tap("Help")
        // Help shows the string resource's message in a dialog, which Okay closes before going
        // back.
        assertNotNull(AppHarness.findText(activity.getString(app.R.string.incident_help_message)))
        AppHarness.tap("Okay")
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("Step 4 of 6")
        AppHarness.tap("Next")
        waitFor("What was taken?")
        // Going back to step 4 and forward again keeps the typed answer and keeps the emptied one
        // empty.
        assertEquals("A laptop", answerField("What was taken?").text.toString())
        assertEquals("", answerField("About what was it worth?").text.toString())

        AppHarness.tap("Next")
        waitFor("Step 6 of 6")
        AppHarness.tap("Submit Report")
        waitFor("Thank you!")
        val report = Json.obj(reports().single()["report"])
        // Only the non-empty answer is sent, keyed by its question ID.
        assertEquals(listOf(mapOf("QuestionID" to 701L, "Answer" to "A laptop")), report["Answers"])
        // anonymous (as the report starts): no contact details are sent
        assertEquals(0L, report["ReportAs"])
        assertFalse(report.containsKey("FirstName"))
        // Residence hall arrives as its numeric place code.
        assertEquals(201L, report["WhereIncidentOccurred"])
    }

    @Test
    fun theOtherPlaceKeepsItsNameOnlyWhileChosen() {
        startReport("Harassment")
        AppHarness.tap("Next")
        waitFor("Step 3 of 6")
        AppHarness.tap("Next")
        waitFor("Other (please specify)")
        AppHarness.tap("Help")
        assertNotNull(AppHarness.findText(activity.getString(app.R.string.incident_help_message)))
        AppHarness.tap("Okay")

        AppHarness.tap("Other (please specify)")
        // Choosing the last place shows the name field, which then gets a typed name.
        type(app.R.id.formEmailInput, "Bus stop on 14th")
        AppHarness.tap("Next")
        waitFor("Has this happened before?")
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("Step 4 of 6")
        // Coming back from step 5 keeps Other chosen and keeps its name.
        assertTrue(shown(app.R.id.formEmailInput))
        assertEquals("Bus stop on 14th", activity.findViewById<EditText>(app.R.id.formEmailInput).text.toString())

        AppHarness.tap("Athletic facility")
        // Choosing another place hides the name field.
        assertFalse(shown(app.R.id.formEmailInput))
        AppHarness.tap("Next")
        waitFor("Has this happened before?")
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor("Step 4 of 6")
        AppHarness.tap("Other (please specify)")
        // Choosing Other again shows an empty field, because the name was cleared when another
        // place was chosen.
        assertEquals("", activity.findViewById<EditText>(app.R.id.formEmailInput).text.toString())
    }
}
