/*
 * Drives the directory screen against a local backend under Robolectric. Each test starts the
 * backend, launches the activity on wifi and reaches the screen through Screens.openFromMenu. It
 * then types searches, taps result rows and reads the detail views. The backend's request log is
 * checked alongside the screen, to count search requests and to confirm the photo download. stop
 * undoes the setup: it stops the backend and clears the backend address property that
 * Screens.serviceGoesDown may have set.
 */
package events

import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.network.HttpRequest
import backend.Backend
import com.melnofen.android.central.unl.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import support.AppHarness
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class DirectoryTest {
    /**
     * Null until openDirectory runs, so stop only stops a backend that was actually started.
     */
    private var backend: Backend? = null
    private lateinit var activity: MainActivity

    @After
    fun stop() {
        backend?.let { AppHarness.stopBackend(it) }
        System.clearProperty(HttpRequest.BACKEND_PROPERTY)
    }

    private fun openDirectory() {
        backend = AppHarness.startBackend()
        AppHarness.wifi()
        activity = AppHarness.launch().get()
        Screens.openFromMenu(activity, R.id.directory, R.id.fifthTabFifthNestedGraph)
    }

    /** Types [text] in the search field and presses the keyboard's search key. */
    private fun search(text: String) {
        val field = activity.findViewById<EditText>(R.id.searchText)
        field.setText(text)
        // The search starts from the keyboard's search action on the field, and idle lets the
        // posted work run before the caller reads the list.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppHarness.idle()
    }

    /**
     * Counts every logged request whose line starts with the search path, whatever its query or
     * status, so it measures how many searches reached the service.
     */
    private fun searches() = backend!!.requestLog().count { it.startsWith("GET /directory.university.example/search") }

    private fun names(): List<String> {
        val list = activity.findViewById<RecyclerView>(R.id.resultsList)
        // Takes the first visible text of each attached row as that row's name; only rows
        // currently laid out as children are read.
        return (0 until list.childCount).map { AppHarness.visibleTexts(list.getChildAt(it)).first() }
    }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun theSearchKeyListsThePeopleMatchingTheText() {
        openDirectory()
        search("okafor")
        AppHarness.waitUntil { names().size == 2 }
        assertEquals(listOf("Maren Okafor", "Julian Okafor"), names())
        // Once results are listed, the search title is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.searchTitle).visibility)

        search("nobody by this name")
        AppHarness.waitUntil { AppHarness.findText("Sorry, no results found.") != null }
        assertEquals(emptyList<String>(), names())

        search("  ")
        // A whitespace-only query: after settling, the count is still 2 (the okafor search and the
        // no-match search), so blank text sends no request.
        AppHarness.settle(300)
        assertEquals(2, searches())
    }

    @Test
    fun aFailingSearchShowsTheErrorDialog() {
        openDirectory()
        Screens.serviceGoesDown(backend!!)
        search("okafor")
        // The dialog's message carries the unreachable address set by Screens.serviceGoesDown, so
        // the network failure text reaches the user.
        assertTrue(Screens.errorMessage().contains("127.0.0.1:9"))
    }

    @Test
    fun thePersonsDetailsLinkThePhoneAndMailAndShowThePhoto() {
        openDirectory()
        search("maren")
        AppHarness.waitUntil { names() == listOf("Maren Okafor") }
        Screens.tapRow("Maren Okafor")

        assertEquals("Maren Okafor", text(R.id.labelFour))
        assertEquals("Associate Professor of Chemistry", text(R.id.statusText))
        assertEquals("Chemistry", text(R.id.labelOne))
        assertEquals("639 N 12th St, Hamilton Hall 514", text(R.id.labelThree))
        // Reads the one URLSpan over the view's whole text; single fails if the field carries no
        // link or more than one.
        fun link(id: Int) = activity.findViewById<TextView>(id).text.let { (it as Spanned).getSpans(0, it.length, URLSpan::class.java).single().url }
        assertEquals("tel:4025550178", link(R.id.labelFive))
        assertEquals("mailto:maren.okafor@campus.example", link(R.id.labelTwo))
        val photo = activity.findViewById<ImageView>(R.id.iconFive)
        // Advances the main looper by 50 ms on each poll, so delayed image delivery runs before
        // the drawable is checked.
        AppHarness.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); photo.drawable != null }
        assertTrue(backend!!.requestLog().contains("GET /directory.university.example/avatar/mokafor3 -> 200"))
    }

    @Test
    fun missingValuesShowTheirNotAvailableTexts() {
        openDirectory()
        search("tove")
        AppHarness.waitUntil { names() == listOf("Tove Brandt") }
        Screens.tapRow("Tove Brandt")

        // Each missing value gets its own fallback text, while the mail address that is present
        // shows as is.
        assertEquals("Title not available", text(R.id.statusText))
        assertEquals("Department not available", text(R.id.labelOne))
        assertEquals("Not available", text(R.id.labelFive))
        assertEquals("Not available", text(R.id.labelThree))
        assertEquals("tove.brandt@campus.example", text(R.id.labelTwo))
    }
}
