/*
 * Tests the events list and event details against a local backend under Robolectric. The default
 * time zone is pinned to America/Chicago for each test and restored afterward. openEvents starts
 * the backend, launches the activity and opens the events screen; it can cut the service off first
 * so that the fetch made on opening fails. Tests read list rows, tap into details and compare the
 * shown times and dates. They also check the calendar-insert Intent that the details screen
 * starts, and use the backend's request log to confirm reloads and image downloads.
 */
package events

import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.R
import app.network.HttpRequest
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
import support.AppHarness
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Locale
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class EventsTest {
    private var backend: Backend? = null
    /**
     * Read when the test instance is built, before campusTime changes the zone, so stop can put
     * the original zone back.
     */
    private val zone = TimeZone.getDefault()
    private lateinit var activity: MainActivity

    @Before
    fun campusTime() {
        // The expected clock and date texts below are formatted in this zone, so they stay the
        // same whatever zone the host machine uses.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"))
    }

    @After
    fun stop() {
        TimeZone.setDefault(zone)
        backend?.let { AppHarness.stopBackend(it) }
        System.clearProperty(HttpRequest.BACKEND_PROPERTY)
    }

    private fun openEvents(serviceDown: Boolean = false) {
        backend = AppHarness.startBackend()
        AppHarness.wifi()
        activity = AppHarness.launch().get()
        // The service is cut off before the menu opens, so the events fetch made on opening fails.
        if (serviceDown) Screens.serviceGoesDown(backend!!)
        Screens.openFromMenu(activity, R.id.events, R.id.fifthTabSecondNestedGraph)
    }

    private fun shownTitles(list: RecyclerView) =
        (0 until list.childCount).map { AppHarness.visibleTexts(list.getChildAt(it)).first() }

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun theUpcomingEventsOfTheCampusAreListedAndReloadOnPull() {
        openEvents()
        val list = activity.findViewById<RecyclerView>(R.id.item_list)
        // Waits for both adapter items and laid-out rows, because shownTitles reads only attached
        // children.
        AppHarness.waitUntil { (list.adapter?.itemCount ?: 0) > 0 && list.childCount > 0 }

        val titles = shownTitles(list)
        assertTrue(titles.containsAll(listOf("Noon Carillon Recital", "Open Studio Night", "Field Station Weekend")))
        // This backend event must not appear among the listed titles.
        assertFalse(titles.contains("East Campus Tractor Pull Practice"))
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        // SwipeRefreshLayout offers no getter for its listener, so the private field is read by
        // reflection and called directly, as a pull gesture would call it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Two successful event fetches mean the first load plus the reload, and the spinner must
        // also have stopped.
        AppHarness.waitUntil { backend!!.requestLog().count { it.startsWith("GET /events-api.example/api/v2/events -> 200") } == 2 && !refresh.isRefreshing }
    }

    @Test
    fun aFailingFetchShowsTheErrorDialog() {
        openEvents(serviceDown = true)
        assertTrue(Screens.errorMessage().contains("127.0.0.1:9"))
    }

    @Test
    fun theDetailsShowTheEventAndAddItToTheCalendar() {
        openEvents()
        AppHarness.waitUntil { AppHarness.findText("Open Studio Night") != null }
        Screens.tapRow("Open Studio Night")

        assertEquals("Open Studio Night", text(R.id.note_text))
        assertEquals("06:00 PM - 08:30 PM", text(R.id.price_text))
        assertEquals("Richards Hall, Studio 120", text(R.id.caption_text))
        val description = activity.findViewById<TextView>(R.id.subtitle_text)
        // The description shows its text, a newline and the event link, and that link is the
        // text's only URLSpan.
        assertEquals("Drop in to paint, draw or print. Materials provided. \n https://events.campus.example/open-studio", description.text.toString())
        assertEquals("https://events.campus.example/open-studio",
            (description.text as Spanned).getSpans(0, description.text.length, URLSpan::class.java).single().url)
        val image = activity.findViewById<ImageView>(R.id.image_view)
        // the image loader delivers its results in batches, a moment later
        AppHarness.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); image.drawable != null }
        assertTrue(backend!!.requestLog().contains("GET /events-api.example/images/event_studio.png -> 200"))

        AppHarness.tap("Add to Calendar")
        // nextStartedActivity takes the Intent that the tap started.
        val sent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSERT, sent.action)
        assertEquals("vnd.android.cursor.item/event", sent.type)
        val begin = sent.getLongExtra("beginTime", 0)
        // End minus begin is 150 minutes, that is 9,000,000 ms, matching the 06:00 PM to 08:30 PM
        // shown above.
        assertEquals(150 * 60_000L, sent.getLongExtra("endTime", 0) - begin)
        assertEquals("06:00 PM", SimpleDateFormat("hh:mm a", Locale.US).format(begin))
        // The date view shows the start date in the same pattern that is used here.
        assertEquals(text(R.id.title_text), SimpleDateFormat("MMMM d, yyyy", Locale.US).format(begin))
        assertEquals("Open Studio Night", sent.getStringExtra("title"))
        // Unlike the shown description, the calendar description carries no link line.
        assertEquals("Drop in to paint, draw or print. Materials provided.", sent.getStringExtra("description"))
        assertEquals("Richards Hall, Studio 120", sent.getStringExtra("eventLocation"))
        // The default passed here is true, so a false result proves the extra was set to false.
        assertFalse(sent.getBooleanExtra("allDay", true))
    }

    @Test
    fun oneTimeForEqualTimesADateRangeForSeveralDaysAndNoImageWithoutOne() {
        openEvents()
        AppHarness.waitUntil { AppHarness.findText("Noon Carillon Recital") != null }
        Screens.tapRow("Noon Carillon Recital")
        // When the start and end times are equal, a single time is shown.
        assertEquals("12:00 PM", text(R.id.price_text))
        assertTrue(text(R.id.title_text).matches(Regex("[A-Z][a-z]+ \\d{1,2}, \\d{4}")))
        // An event without an image hides the image view.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.image_view).visibility)
        assertEquals("A short recital on the bell tower's carillon. Listen from the green.", text(R.id.subtitle_text))

        activity.onBackPressedDispatcher.onBackPressed()
        AppHarness.waitUntil { AppHarness.findText("Field Station Weekend") != null }
        Screens.tapRow("Field Station Weekend")
        // Both the start and end times show even though they fall on different days.
        assertEquals("04:00 PM - 12:00 PM", text(R.id.price_text))
        val dates = text(R.id.title_text).split(" - ").map { SimpleDateFormat("MMMM d, yyyy", Locale.US).parse(it)!!.time }
        // The two dates of the range parse to midnights; their difference divided by 86,400,000 ms
        // per day gives the day count, for example 172,800,000 / 86,400,000 = 2.
        assertEquals(2, (dates[1] - dates[0]) / 86_400_000L)
    }
}
