/*
 * Runs the Maps tab under Robolectric against a backend started by AppHarness: the camera and the
 * location request, the choice of layer and its persistence, parking filter rules, shuttle routes
 * and buses, the building and police-station details, search, and outgoing intents. Each test
 * launches MainActivity itself, mostly through openMaps, which selects the second tab and waits
 * until the resumed MapsFragment has a GoogleMap. The map is reached by asking the fragment's
 * SupportMapFragment for it and idling the looper so the callback runs, and the set of marker
 * titles on that map drives most waits. Intents are read one by one from the activity's shadow.
 */
package maps

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.ViewIds
import backend.Backend
import cluster.MarkerRenderer
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.Marker
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnofen.android.central.unl.main.MainActivity
import com.melnofen.android.central.unl.maps.fragments.MapsBuildingDetailsFragment
import com.melnofen.android.central.unl.maps.fragments.MapsFragment
import com.melnofen.android.central.unl.maps.fragments.MapsPoliceStationDetailsFragment
import com.melnofen.android.central.unl.maps.models.Bus
import com.google.maps.android.clustering.ClusterManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import support.AppHarness

@RunWith(RobolectricTestRunner::class)
class MapsTest {
    /**
     * The backend is replaced in each start() and stopped in stop(); activity is set inside each
     * test, since every test launches its own.
     */
    private lateinit var backend: Backend
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        backend = AppHarness.startBackend()
        AppHarness.wifi()
    }

    @After
    fun stop() = AppHarness.stopBackend(backend)

    private fun fragments() =
        (activity.supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment).childFragmentManager.fragments

    /**
     * Only a resumed fragment counts, so a MapsFragment left behind a details screen is not
     * returned while that screen is shown.
     */
    private inline fun <reified T : Fragment> shown(): T? = fragments().filterIsInstance<T>().firstOrNull { it.isResumed }

    private fun mapOf(fragment: Fragment): GoogleMap? {
        // Null while the fragment has no SupportMapFragment child yet, which lets callers poll
        // until the map is attached.
        val mapFragment = fragment.childFragmentManager.fragments.filterIsInstance<SupportMapFragment>().firstOrNull() ?: return null
        var map: GoogleMap? = null
        // getMapAsync hands the map over on the main looper; idle() runs that callback, so map is
        // set on return, or still null if the map isn't ready.
        mapFragment.getMapAsync { map = it }
        AppHarness.idle()
        return map
    }

    /**
     * Both !! expect a resumed MapsFragment whose map is ready, so callers wait for that first.
     */
    private fun map() = mapOf(shown<MapsFragment>()!!)!!

    /**
     * A set, so marker order and repeated titles play no part in comparisons.
     */
    private fun titles() = map().markers.map { it.title }.toSet()

    private fun marker(title: String): Marker = map().markers.first { it.title == title }

    /** The launcher start, then the Maps tab, until its map is ready. */
    private fun openMaps() {
        activity = AppHarness.launch().get()
        activity.findViewById<BottomNavigationView>(ViewIds.bottomNavigation).selectedItemId = ViewIds.secondTab
        AppHarness.waitUntil { shown<MapsFragment>()?.let { mapOf(it) } != null }
    }

    private fun chooseLayer(label: String) {
        // The primary floating button opens the layer chooser; the wait finds the label before its
        // row is tapped.
        shown<MapsFragment>()!!.requireView().findViewById<View>(res.ViewIds.primaryFab).performClick()
        AppHarness.waitUntil { AppHarness.findText(label) != null }
        tapRow(label)
    }

    /** A tap on a list row's text: the touch reaches the row, the nearest clickable view. */
    private fun tapRow(text: String) {
        var view: View = AppHarness.findText(text) ?: error("no \"$text\" shown: ${AppHarness.allVisibleTexts()}")
        // Climbs from the text to its first clickable ancestor; a text with no clickable ancestor
        // ends in a failing cast at the root.
        while (!view.isClickable) view = view.parent as View
        view.performClick()
        AppHarness.idle()
    }

    /** The texts of a view not on screen (such as an info window the map draws). */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call reads the next activity the
     * app started.
     */
    private fun sent(): Intent = shadowOf(activity).nextStartedActivity

    @Test
    fun theMapShowsTheBuildingsAtTheDefaultCameraAndAsksForLocation() {
        openMaps()
        // The default layer shows the four building markers.
        AppHarness.waitUntil { titles() == setOf("UNION", "ENGR", "SCI", "MUS") }

        val camera = map().cameraPosition
        assertEquals(40.8175693, camera.target.latitude, 1e-9)
        assertEquals(-96.7005012, camera.target.longitude, 1e-9)
        // The zoom is compared exactly, and the coordinates to within 1e-9.
        assertEquals(17.5f, camera.zoom)
        assertTrue(map().mapStyle != null)
        assertFalse(map().uiSettings.isMyLocationButtonEnabled)
        assertEquals(View.VISIBLE, shown<MapsFragment>()!!.requireView().findViewById<View>(res.ViewIds.secondaryFab).visibility)

        val asked = shadowOf(activity).lastRequestedPermission
        // Fine and coarse location are asked for together in a single request.
        assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), asked.requestedPermissions.toList())
        assertFalse(map().isMyLocationEnabled)
        // the user allows only the approximate location: the location layer turns on
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED))
        AppHarness.idle()
        assertTrue(map().isMyLocationEnabled)
    }

    @Test
    fun aChosenLayerShowsItsItemsAndIsKeptForTheNextStart() {
        openMaps()
        AppHarness.waitUntil { titles().size == 4 }
        chooseLayer("Police Stations")
        AppHarness.waitUntil { titles() == setOf("Campus Police Department", "LPD Center Team") }
        // With a layer other than the default one, the secondary button is hidden but keeps its
        // space.
        assertEquals(View.INVISIBLE, shown<MapsFragment>()!!.requireView().findViewById<View>(res.ViewIds.secondaryFab).visibility)
        val prefs = activity.getSharedPreferences("MAPS", Context.MODE_PRIVATE)
        // The chosen layer is stored under maps-option in the MAPS preferences.
        assertEquals("Police Stations", prefs.getString("maps-option", null))

        // This is Kotlin's map builder: the class's own mapOf takes a Fragment, and Pair arguments
        // don't fit it, so the call goes to the standard function.
        val layers = mapOf(
            "Bike Racks" to setOf("Union South Rack", "Engineering Rack", "Science Rack"),
            "Printers" to setOf("UNION", "ENGR"),
            "Single-User Restrooms" to setOf("UNION", "SCI", "MUS"),
            "Lactation Rooms" to setOf("UNION", "ENGR"),
        )
        // Building-based layers show building codes such as UNION as titles, while bike racks
        // carry their own names.
        for ((label, expected) in layers) {
            chooseLayer(label)
            AppHarness.waitUntil { titles() == expected }
        }

        // the next start opens on the last layer chosen
        activity = AppHarness.launch().get()
        activity.findViewById<BottomNavigationView>(ViewIds.bottomNavigation).selectedItemId = ViewIds.secondTab
        // The loop ended on Lactation Rooms, whose expected set is UNION and ENGR, so the
        // relaunched map has to show exactly those.
        AppHarness.waitUntil { shown<MapsFragment>()?.let { mapOf(it) } != null && titles() == setOf("UNION", "ENGR") }
    }

    @Test
    fun theParkingLayerDrawsTheLotsAndThePermitFilterFollowsTheLabelRules() {
        openMaps()
        chooseLayer("Parking")
        // Ten lot markers mean the parking data has loaded.
        AppHarness.waitUntil { titles().size == 10 }
        // Union Garage is a MultiPolygon of two parts; Staff Reserved has no colour and is grey
        assertEquals(11, map().polygons.size)
        assertEquals(android.graphics.Color.parseColor("#908B80"), map().polygons.first { it.points[0].latitude < 40.8195 && it.points[2].latitude > 40.8195 && it.points[0].longitude < -96.7015 }.fillColor)
        // The banner names the current option, Show All before any change.
        assertTrue(AppHarness.findText("Parking option is set to Show All.") != null)

        // linkedMapOf keeps insertion order, so Garage is applied last, which the polygon count
        // and the saved key after the loop depend on.
        val rules = linkedMapOf(
            "Faculty/Staff (A)" to setOf("Lot 1"),
            "Faculty/Staff Reserved (F)" to setOf("Lot 3"),
            "Student Reserved (D)" to setOf("Staff Reserved"),
            "Resident Student (R, M, E)" to setOf("Residence Lot", "East Lot"),
            "Commuter Student (C)" to setOf("Lot 2"),
            "Visitor/Metered" to setOf("Visitor Lot"),
            "Perimeter (P)" to setOf("Lot 2"),
            "Garage" to setOf("Union Garage"),
        )
        for ((label, lots) in rules) {
            AppHarness.tap("Change")
            AppHarness.waitUntil { AppHarness.findText("Select a Parking Option") != null }
            // Each pass opens the chooser with Change, picks one option, and then expects only
            // that option's lots plus a banner that names the label.
            tapRow(label)
            AppHarness.waitUntil { titles() == lots }
            assertTrue(AppHarness.findText("Parking option is set to $label.") != null)
        }
        // Only Union Garage is left, and its two parts make the two polygons.
        assertEquals(2, map().polygons.size)
        // The last option chosen is stored under parking_option_key.
        assertEquals("Garage", activity.getSharedPreferences("MAPS", Context.MODE_PRIVATE).getString("parking_option_key", null))
    }

    @Test
    fun theShuttleLayerShowsRoutesStopsAndBusesAndRefreshesTheBuses() {
        openMaps()
        chooseLayer("Shuttle")
        // Ten markers in all, the stops together with the buses.
        AppHarness.waitUntil { map().markers.size == 10 }
        // Each route line's tag is a BusRoute; the three numbers are 22, 23 and 24, and route 22
        // is drawn in red.
        assertEquals(setOf(22, 23, 24), map().polylines.map { (it.tag as com.melnofen.android.central.unl.maps.models.BusRoute).getRouteNumber() }.toSet())
        assertEquals(android.graphics.Color.parseColor("#D00000"), map().polylines.first { (it.tag as com.melnofen.android.central.unl.maps.models.BusRoute).getRouteNumber() == 22 }.color)
        // clusterManager is private in MapsFragment, so reflection reads it; its renderer maps
        // each marker back to the item it was drawn for.
        val renderer = shown<MapsFragment>()!!.let { f ->
            MapsFragment::class.java.getDeclaredField("clusterManager").apply { isAccessible = true }.get(f) as ClusterManager<*>
        }.renderer as MarkerRenderer
        // A marker counts as a bus when its clustered item is a Bus.
        fun buses() = map().markers.filter { renderer.getMarkerItem(it) is Bus }
        assertEquals(setOf("Loop A", "Loop B", "Express 1"), buses().map { (renderer.getMarkerItem(it) as Bus).name }.toSet())
        assertFalse(titles().contains("Main Street"))

        // a bus's info window: its route and name, then its next two stops with their times
        val loopA = buses().first { (renderer.getMarkerItem(it) as Bus).name == "Loop A" }
        map().clickMarker(loopA)
        // Clicking the marker opens its info window, which is not on screen, so texts() walks it
        // instead of the visible-text helpers.
        val window = texts(map().infoWindow!!)
        // Route number and bus name are joined by " - ", so route 22 and Loop A give 22 - Loop A.
        assertEquals("22 - Loop A", window.first { it.contains(" - ") })
        assertTrue(window.any { it.startsWith("Next: ") } && window.any { it.startsWith("Following: ") })
        // At least one text is a twelve-hour time such as 09:05 AM.
        assertTrue(window.any { it.matches(Regex("\\d\\d:\\d\\d [AP]M")) })

        // every 10 s the buses are fetched again and move on
        val before = loopA.position
        // Counting /vehicles.json entries now means the wait below passes only after a new fetch.
        val fetched = backend.requestLog().count { it.contains("/vehicles.json") }
        AppHarness.waitUntil(15_000) { backend.requestLog().count { it.contains("/vehicles.json") } > fetched && buses().size == 3 && buses().none { it.position == before } }
        // The refresh moves the buses and leaves the three route lines alone.
        assertEquals(3, map().polylines.size)
    }

    private fun toolbarBack(fragment: Fragment) {
        // The toolbar's navigation control is its ImageButton child; clicking it leaves the
        // details screen.
        val toolbar = fragment.requireView().findViewById<android.view.ViewGroup>(res.ViewIds.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        AppHarness.idle()
    }

    @Test
    fun aBuildingsDetailsShowItsOutlineDoorsAndAttachedItemsAndGiveDirections() {
        openMaps()
        AppHarness.waitUntil { titles().size == 4 }
        map().clickMarker(marker("UNION"))
        // A building marker opens MapsBuildingDetailsFragment, which holds its own small map.
        AppHarness.waitUntil { shown<MapsBuildingDetailsFragment>()?.let { mapOf(it) } != null }
        val texts = AppHarness.allVisibleTexts()
        // Printer kinds come as bullet lines joined by a newline, and room numbers as single
        // bullet lines.
        for (text in listOf("Building Details", "Student Union", "Dining, meeting rooms and the campus bookstore.", "Printers",
                "\u2022  Color\n\u2022  Black & White", "Single-User Restrooms", "\u2022 118", "Lactation Rooms", "\u2022 230")) {
            assertTrue("$text in $texts", texts.contains(text))
        }
        // Union's small map has one grey outline polygon and two circles, is centred near the
        // building, and cannot be scrolled.
        val small = mapOf(shown<MapsBuildingDetailsFragment>()!!)!!
        assertEquals(1, small.polygons.size)
        assertEquals(android.graphics.Color.parseColor("#908B80"), small.polygons[0].fillColor)
        assertEquals(2, small.circles.size)
        assertEquals(40.8176, small.cameraPosition.target.latitude, 1e-9)
        assertFalse(small.uiSettings.isScrollGesturesEnabled)

        AppHarness.tap("Directions")
        // Directions starts an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, sent().action)

        // a building with no printers and no lactation rooms: those sections are hidden
        toolbarBack(shown<MapsBuildingDetailsFragment>()!!)
        map().clickMarker(marker("SCI"))
        AppHarness.waitUntil { shown<MapsBuildingDetailsFragment>()?.let { mapOf(it) } != null && AppHarness.findText("Science Center") != null }
        val science = AppHarness.allVisibleTexts()
        assertTrue(science.contains("\u2022 210"))
        assertFalse(science.contains("Printers"))
        assertFalse(science.contains("Lactation Rooms"))
        val scienceMap = mapOf(shown<MapsBuildingDetailsFragment>()!!)!!
        // Science has two outline polygons and one circle, and no Printers or Lactation Rooms
        // sections.
        assertEquals(2, scienceMap.polygons.size)
        assertEquals(1, scienceMap.circles.size)
        AppHarness.tap("Directions")
        // The directions URL leaves the start empty, puts the building's coordinates as the
        // destination and asks for walking mode.
        assertEquals("http://maps.google.com/maps?saddr=&daddr=40.8165,-96.6989&mode=walking", sent().data.toString())
    }

    @Test
    fun aPoliceStationsDetailsLinkItsPhoneAndWebsiteAndGiveDirections() {
        openMaps()
        chooseLayer("Police Stations")
        AppHarness.waitUntil { titles().size == 2 }
        map().clickMarker(marker("LPD Center Team"))
        AppHarness.waitUntil { shown<MapsPoliceStationDetailsFragment>()?.let { mapOf(it) } != null }
        // Address and phone share one text, separated by blank lines, and this station has no
        // Website line.
        assertTrue(AppHarness.allVisibleTexts().containsAll(listOf("Police Station Details", "Lincoln Police Department Center Team",
            "\nAddress\n575 Main Street\n\nPhone\n402-555-0199")))
        toolbarBack(shown<MapsPoliceStationDetailsFragment>()!!)

        map().clickMarker(marker("Campus Police Department"))
        AppHarness.waitUntil { shown<MapsPoliceStationDetailsFragment>()?.let { mapOf(it) } != null }
        val details = AppHarness.findText("\nAddress\n300 Campus Drive\n\nPhone\n402-555-0100\n\nWebsite\nhttps://police.campus.example/") as TextView
        // TextView.urls returns the URLSpans in the text: the website plus a tel: link made from
        // the phone number.
        val links = details.urls.map { it.url }
        assertTrue(links.toString(), links.contains("https://police.campus.example/") && links.any { it.startsWith("tel:") })
        val small = mapOf(shown<MapsPoliceStationDetailsFragment>()!!)!!
        // The station's small map has a single circle at its point.
        assertEquals(40.82, small.circles.single().center.latitude, 1e-9)
        AppHarness.tap("Directions")
        assertEquals("http://maps.google.com/maps?saddr=&daddr=40.82,-96.701&mode=walking", sent().data.toString())
    }

    @Test
    fun searchingMovesTheMapToTheChosenBuildingAndOpensItsDetails() {
        openMaps()
        AppHarness.waitUntil { titles().size == 4 }
        AppHarness.tap("Search")
        AppHarness.waitUntil { AppHarness.findText("Music Building") != null }
        val input = fragments().first { it is com.melnofen.android.central.unl.maps.fragments.MapsSearchFragment }
            .requireView().findViewById<android.widget.EditText>(app.res.ViewIds.search_input)
        // Typing ENG narrows the search results: Music Building drops out while Engineering Hall
        // stays.
        input.setText("ENG")
        AppHarness.waitUntil { AppHarness.findText("Music Building") == null && AppHarness.findText("Engineering Hall") != null }
        tapRow("Engineering Hall")
        // The camera moves to the chosen building's latitude before its details open.
        AppHarness.waitUntil { map().cameraPosition.target.latitude == 40.8186 }
        // Moves the main looper's clock forward 150 ms so the work posted after the camera move
        // can run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(150))
        AppHarness.waitUntil { AppHarness.findText("Engineering Hall") != null && shown<MapsBuildingDetailsFragment>() != null }
        // The ENGR marker's info window is the one shown on the main map.
        assertEquals("ENGR", map().infoWindowMarker?.title)
    }

    @Test
    fun tappingAnInfoWindowSendsWalkingDirectionsAndShuttleInfoOpensTheTransitPage() {
        openMaps()
        AppHarness.waitUntil { titles().size == 4 }
        map().clickMarker(marker("MUS"))
        AppHarness.idle()
        // Drops any earlier started intents so sent() returns the one from the info-window click.
        shadowOf(activity).clearNextStartedActivities()
        map().clickInfoWindow()
        // Clicking the info window starts walking directions to the building's coordinates.
        assertEquals("http://maps.google.com/maps?saddr=&daddr=40.8168,-96.7031&mode=walking", sent().data.toString())

        toolbarBack(shown<MapsBuildingDetailsFragment>()!!)
        // The secondary floating button opens the transit page.
        shown<MapsFragment>()!!.requireView().findViewById<View>(res.ViewIds.secondaryFab).performClick()
        AppHarness.idle()
        val page = sent()
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://transit-api.example/", page.data.toString())
    }

    @Test
    fun aSavedActiveTabOneOpensTheMapsTabAtStart() {
        // commit() writes at once, before the launch, so the start reads active_tab 1.
        RuntimeEnvironment.getApplication().getSharedPreferences("MAIN", Context.MODE_PRIVATE).edit().putInt("active_tab", 1).commit()
        activity = AppHarness.launch().get()
        AppHarness.waitUntil { shown<MapsFragment>()?.let { mapOf(it) } != null && titles().size == 4 }
        assertEquals(ViewIds.secondTab, activity.findViewById<BottomNavigationView>(ViewIds.bottomNavigation).selectedItemId)
    }

    @Test
    fun withTheMapsServiceDownOneErrorDialogShows() {
        System.setProperty(app.network.HttpRequest.BACKEND_PROPERTY, "http://127.0.0.1:9")
        activity = AppHarness.launch().get()
        // the Enrollment tab's own error first
        AppHarness.waitUntil { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        // Dismissed so that the later count sees only dialogs raised after the Maps tab opens.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss()
        activity.findViewById<BottomNavigationView>(ViewIds.bottomNavigation).selectedItemId = ViewIds.secondTab
        AppHarness.waitUntil { shown<MapsFragment>()?.let { mapOf(it) } != null }
        // settle() lets any later failures come through; a count that is still 1 shows the failed
        // Maps loads share one dialog.
        AppHarness.waitUntil { org.robolectric.shadows.ShadowDialog.getShownDialogs().count { it.isShowing } == 1 }
        AppHarness.settle()
        assertEquals(1, org.robolectric.shadows.ShadowDialog.getShownDialogs().count { it.isShowing })
        // With nothing loaded, the map has no markers.
        assertTrue(map().markers.isEmpty())
    }
}
