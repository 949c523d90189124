/*
 * Runs the welcome-events screens end to end under Robolectric against a backend started by
 * AppHarness, with the default zone forced to America/Chicago so that `monday` and the dates on
 * screen agree. Each test starts the backend, turns on Wi-Fi, launches MainActivity and waits for
 * the launch's /terms request before it touches the UI; stop() shuts the backend and restores the
 * zone. openWelcomeEvents reaches the list through the Menu tab and a navigate to `nse`, and
 * loaded waits for the row count. The card helpers scroll each position into view before binding
 * it, so titles, card, press, open and button read rows that are laid out. saved() reads the
 * comma-joined ids kept in shared preferences, which the add and remove tests check after each
 * press.
 */
package lorvebex

import android.content.Context
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.binding.ImageHeaderItemBinding
import app.binding.ImageRowBinding
import app.binding.MaterialActionRowBinding
import backend.Backend
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnofen.android.central.unl.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import support.AppHarness
import java.io.File
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import java.util.Locale
import java.util.TimeZone

/** Menu → welcome events, against the backend's welcome week (data/lorvebex.json), on a device in campus time. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class WelcomeEventsTest {
    private lateinit var backend: Backend
    private lateinit var activity: MainActivity
    /**
     * Captured when the instance is built, before start() replaces the default, so stop() can put
     * back whatever zone the JVM had.
     */
    private val deviceZone = TimeZone.getDefault()
    /**
     * All six titles in the order the list shows them; loaded() uses its size as the default
     * count, and whole-list asserts compare against it.
     */
    private val all = listOf("Welcome Convocation", "Virtual Library Tour", "Pancake Breakfast",
        "Big Red Block Party", "Campus Art Walk", "Rec Center Night")
    /** The first day of the coming welcome week (the backend's calendar). */
    private val monday = LocalDate.now(ZoneId.of("America/Chicago")).with(TemporalAdjusters.next(DayOfWeek.MONDAY))

    @Before
    fun start() {
        // Set before the backend and the activity start, so the dates formatted on cards and
        // details use the same zone as `monday`.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Chicago"))
        backend = AppHarness.startBackend()
        AppHarness.wifi()
        activity = AppHarness.launch().get()
        // The app asks for /terms when it launches; waiting for that entry in the request log
        // gives the first load time to run before a test navigates.
        AppHarness.waitUntil { backend.requestLog().any { it.contains("/terms") } }
    }

    @After
    fun stop() {
        AppHarness.stopBackend(backend)
        TimeZone.setDefault(deviceZone)
    }

    /**
     * Looked up on each call and not kept, since navigation and back presses replace the fragments
     * under it.
     */
    private fun navHost() = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment

    /** The Menu tab, then its welcome-events item: MenuFragment navigates to `nse` with the item's title. */
    private fun openWelcomeEvents(title: String = "Welcome Week"): RecyclerView {
        val fm = navHost().childFragmentManager
        // The current factory is kept so the wrapper below can hand every class to it first.
        val factory = fm.fragmentFactory
        // until the menu screen is in the build, the Menu tab holds an empty screen with the menu's actions
        fm.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment = try {
                factory.instantiate(classLoader, className)
            } catch (e: Fragment.InstantiationException) {
                // The match is on the name suffix, so a MenuFragment from any package gets a plain
                // Fragment; any other class that fails still throws its InstantiationException.
                if (className.endsWith(".MenuFragment")) Fragment() else throw e
            }
        }
        // Selecting the fifth tab shows the Menu destination; idle() lets that fragment
        // transaction finish before navigating on from it.
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.fifthTab
        AppHarness.idle()
        // The "title" key in this bundle is the value the toolbar is expected to show on the list
        // screen.
        navHost().navController.navigate(R.id.nse, bundleOf("title" to title))
        AppHarness.idle()
        // Found through the activity, so it is the list of whichever screen is on top after
        // navigation.
        return activity.findViewById(R.id.listRecycler)
    }

    private fun loaded(list: RecyclerView, count: Int = all.size): RecyclerView {
        // Keeps polling while the adapter is null or reports any count other than [count].
        AppHarness.waitUntil { list.adapter?.itemCount == count }
        return list
    }

    /** The card at [position], scrolled into view (the grid lays out only the cards it shows). */
    private fun cardAt(list: RecyclerView, position: Int): MaterialActionRowBinding {
        list.scrollToPosition(position)
        // scrollToPosition only asks for layout, so the holder can be null until a layout pass
        // runs; the wait covers that gap.
        AppHarness.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        return MaterialActionRowBinding.bind(list.findViewHolderForAdapterPosition(position)!!.itemView)
    }

    /**
     * Visits each position in turn, scrolling it into view, so titles come back in adapter order
     * even for cards that start off screen.
     */
    private fun titles(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { cardAt(list, it).secondLabel.text.toString() }
    private fun card(list: RecyclerView, title: String) =
        (0 until list.adapter!!.itemCount).map { cardAt(list, it) }.first { it.secondLabel.text.toString() == title }
    /**
     * The action button carries the Add, Remove or Signature label; the card root, used by open(),
     * leads to the details screen.
     */
    private fun press(list: RecyclerView, title: String) { card(list, title).actionButton.performClick(); AppHarness.idle() }
    private fun open(list: RecyclerView, title: String) { card(list, title).root.performClick(); AppHarness.idle() }
    private fun button(list: RecyclerView, title: String) = card(list, title).actionButton.text.toString()
    /**
     * Null until something is saved; after pressing Pancake Breakfast and then Campus Art Walk it
     * reads brw-pancakes,brw-art-walk.
     */
    private fun saved() = activity.getSharedPreferences("WELCOME_EVENTS", Context.MODE_PRIVATE).getString("my_welcome_events", null)

    /** Taps the list row that shows [text] (the row, not the text, takes the tap). */
    private fun tapRow(text: String) {
        var v: View = AppHarness.findText(text) ?: error("no row \"$text\"; shown: ${AppHarness.allVisibleTexts()}")
        // Climbs parents until it reaches the direct child of a RecyclerView; a text outside any
        // RecyclerView would end in a ClassCastException at the root.
        while (v.parent !is RecyclerView) v = v.parent as View
        v.performClick()
        AppHarness.idle()
    }

    private fun back() {
        // Going through the dispatcher lets registered callbacks, such as the nav host's, handle
        // it as a system back.
        activity.onBackPressedDispatcher.onBackPressed()
        AppHarness.idle()
    }

    private fun details(): ImageHeaderItemBinding {
        // Waits on the nav controller's current destination because the details fragment arrives
        // asynchronously; only then is its view bound.
        AppHarness.waitUntil { navHost().navController.currentDestination?.id == R.id.welcomeEventDetailsFragment }
        return ImageHeaderItemBinding.bind(navHost().childFragmentManager.primaryNavigationFragment!!.requireView())
    }

    @Test
    fun browsingShowsTheComingWelcomeWeekUnderTheMenuItemsTitle() {
        val list = loaded(openWelcomeEvents("Welcome Week"))

        assertEquals("Welcome Week", activity.findViewById<MaterialToolbar>(R.id.toolbar).title)
        // the week before is past, and the faculty meeting carries no welcome-week tag
        assertEquals(all, titles(list))
        // Locale.US fixes the month names, so the asserts do not depend on the host locale; cards
        // 0 and 1 both fall on the week's Monday.
        val day = DateTimeFormatter.ofPattern("MMMM d", Locale.US)
        // A Signature event shows that word where the Add button would be, and an event with an
        // end time shows a start - end range, while card 1 has only a start.
        assertEquals(listOf(day.format(monday), "Welcome Convocation", "09:00 AM - 10:30 AM", "Signature"), AppHarness.visibleTexts(cardAt(list, 0).root))
        assertEquals(listOf(day.format(monday), "Virtual Library Tour", "01:00 PM", "Add"), AppHarness.visibleTexts(cardAt(list, 1).root))
        // Two cards per row at the screen size set by the qualifiers on the class.
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        // Icons load asynchronously, so the convocation's icon is awaited, while Campus Art Walk
        // is expected to have none.
        AppHarness.waitUntil { card(list, "Welcome Convocation").iconImage.drawable != null }
        assertNull(card(list, "Campus Art Walk").iconImage.drawable)
        assertEquals(View.VISIBLE, AppHarness.findText("Filter")?.visibility)
        // NATIVE graphics mode on the class makes this a real render, written to target/lorvebex.
        AppHarness.screenshot(activity, File("target/lorvebex/browse.png"))
    }

    @Test
    fun aFailingLoadShowsTheErrorDialog() {
        // Stopping the backend before navigating makes the list's request fail.
        backend.stop()
        val list = openWelcomeEvents()

        AppHarness.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The title is read from the alertTitle view of the AppCompat dialog layout.
        assertEquals("Error", dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // After the failure the adapter stays empty and the Filter control is not shown.
        assertEquals(0, list.adapter!!.itemCount)
        assertNull(AppHarness.findText("Filter"))
    }

    @Test
    fun theFilterShowsOnlyEventsWithAChosenTagUntilCleared() {
        val list = loaded(openWelcomeEvents())
        AppHarness.tap("Filter")
        val tags = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerList)
        // The tag list sits in the latest dialog and fills asynchronously, so all seven rows are
        // awaited before they are read.
        AppHarness.waitUntil { tags.childCount == 7 }
        fun rows() = (0 until tags.childCount).map { ImageRowBinding.bind(tags.getChildAt(it)) }
        // A tag counts as chosen when its row's image is visible.
        fun checked() = rows().filter { it.imageView.visibility == View.VISIBLE }.map { it.labelText.text.toString() }
        // the welcome-week tags are left out; the rest by name, then in-person and virtual last
        assertEquals(listOf("Academic", "Arts", "Food", "Recreation", "Social", "In-Person", "Virtual or Digital"),
            rows().map { it.labelText.text.toString() })

        tapRow("Food")
        tapRow("Arts")
        tapRow("Social")
        // Each tap toggles a row, so Social, tapped twice, ends unchosen; checked() lists rows in
        // display order, not in tap order.
        tapRow("Social")
        assertEquals(listOf("Arts", "Food"), checked())
        // The apply label carries the number of chosen tags, 2 here.
        AppHarness.tap("Apply (2)")

        // an event shows when it has any chosen tag
        AppHarness.waitUntil { titles(list) == listOf("Pancake Breakfast", "Big Red Block Party", "Campus Art Walk") }
        // Once a filter applies, the control's label becomes Filter: followed by the count.
        AppHarness.tap("Filter: 2")
        AppHarness.waitUntil { AppHarness.findText("Clear") != null }
        // Reopening the dialog shows the earlier choices still checked.
        assertEquals(listOf("Arts", "Food"), checked())
        AppHarness.tap("Clear")
        // Clear brings back all six events and the plain Filter label.
        AppHarness.waitUntil { titles(list) == all }
        assertEquals(View.VISIBLE, AppHarness.findText("Filter")?.visibility)
    }

    @Test
    fun detailsShowTheEventWithItsLinkAndPicture() {
        val list = loaded(openWelcomeEvents())
        // Tapping the card root, not its button, opens the details destination.
        open(list, "Welcome Convocation")

        val shown = details()
        assertEquals("Event", shown.includedItem.toolbar.title)
        assertEquals("Welcome Convocation", shown.detailText.text.toString())
        // Details show the weekday with the date, where the card shows only month and day.
        assertEquals(DateTimeFormatter.ofPattern("EEEE, MMMM d", Locale.US).format(monday), shown.titleText.text.toString())
        assertEquals("09:00 AM - 10:30 AM", shown.valueText.text.toString())
        assertEquals("Memorial Stadium", shown.labelText.text.toString())
        val text = shown.subtitleText.text as Spanned
        assertTrue(text.startsWith("The chancellor welcomes the new class."))
        // The description is a Spanned whose only URLSpan holds the event link, and
        // LinkMovementMethod makes that link respond to taps.
        assertEquals(listOf("https://events.campus.example/convocation"), text.getSpans(0, text.length, URLSpan::class.java).map { it.url })
        assertTrue(shown.subtitleText.movementMethod is android.text.method.LinkMovementMethod)
        AppHarness.waitUntil { shown.iconImage.drawable != null }
        AppHarness.screenshot(activity, File("target/lorvebex/details.png"))

        back()
        // Fetched again after back(), since the earlier list reference may belong to a view that
        // was destroyed.
        open(activity.findViewById(R.id.listRecycler), "Virtual Library Tour")
        val virtual = details()
        // The virtual event has no place, so its label reads Not available, and its single start
        // time is shown alone.
        assertEquals("Not available", virtual.labelText.text.toString())
        assertEquals("01:00 PM", virtual.valueText.text.toString())
    }

    @Test
    fun addAndRemoveAreKeptOnTheDeviceAndSignatureEventsCannotBeToggled() {
        var list = loaded(openWelcomeEvents())
        press(list, "Pancake Breakfast")
        // Each Add appends the event's id to the saved string and turns its button into Remove.
        press(list, "Campus Art Walk")
        assertEquals("Remove", button(list, "Pancake Breakfast"))
        assertEquals("brw-pancakes,brw-art-walk", saved())

        press(list, "Welcome Convocation")
        assertEquals("Signature", button(list, "Welcome Convocation"))
        // Pressing a Signature event changes neither its label nor the saved ids.
        assertEquals("brw-pancakes,brw-art-walk", saved())

        press(list, "Pancake Breakfast")
        assertEquals("Add", button(list, "Pancake Breakfast"))
        // Remove drops only that event's id and leaves the other in place.
        assertEquals("brw-art-walk", saved())

        // a new visit loads again and reads the choices back
        back()
        list = loaded(openWelcomeEvents())
        // In `all` order: the two Signature events, Campus Art Walk still added, and Add for the
        // rest.
        assertEquals(listOf("Signature", "Add", "Add", "Signature", "Remove", "Add"), all.map { button(list, it) })
    }

    @Test
    fun myEventsListsSignatureAndAddedEventsAndARemovalKeepsRowsOpeningTheirOwnEvent() {
        val list = loaded(openWelcomeEvents())
        // Three added events plus the two Signature ones give the five rows awaited below.
        listOf("Pancake Breakfast", "Campus Art Walk", "Rec Center Night").forEach { press(list, it) }
        AppHarness.tap("My Events")
        val mine = activity.findViewById<RecyclerView>(R.id.included_list_recycler)
        loaded(mine, 5)
        // My Events keeps the week's order, not the order in which events were added.
        assertEquals(listOf("Welcome Convocation", "Pancake Breakfast", "Big Red Block Party", "Campus Art Walk", "Rec Center Night"), titles(mine))
        assertEquals(listOf("Signature", "Remove", "Signature", "Remove", "Remove"), titles(mine).map { button(mine, it) })
        AppHarness.screenshot(activity, File("target/lorvebex/my-events.png"))

        press(mine, "Welcome Convocation")
        press(mine, "Pancake Breakfast")
        // Pressing Signature leaves its row in place, while removing Pancake Breakfast drops its
        // row, so four remain.
        AppHarness.waitUntil { titles(mine) == listOf("Welcome Convocation", "Big Red Block Party", "Campus Art Walk", "Rec Center Night") }
        assertEquals("brw-art-walk,brw-rec-night", saved())

        // the rows below the removed one moved up: each still opens its own event
        open(mine, "Rec Center Night")
        // Opening from the last row checks that the details match that row's own title.
        assertEquals("Rec Center Night", details().detailText.text.toString())
        back()
        // Two backs leave details and then My Events, and return to the full list, which loads
        // again.
        back()
        val again = loaded(activity.findViewById(R.id.listRecycler))
        assertEquals(listOf("Signature", "Add", "Signature", "Remove", "Remove"),
            listOf("Welcome Convocation", "Pancake Breakfast", "Big Red Block Party", "Campus Art Walk", "Rec Center Night").map { button(again, it) })
    }
}
