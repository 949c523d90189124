/*
 * Runs the app under Robolectric and checks the terms screen. With the local backend up, the list
 * shows its four terms in the asserted order, and a refresh asks for them again. With the backend
 * address unreachable, a dialog titled Error appears.
 */
package schedule

import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.HttpRequest
import backend.Backend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import support.AppHarness

@RunWith(RobolectricTestRunner::class)
class TermsTest {
    private var backend: Backend? = null

    @After
    fun stop() {
        // Runs after each test. The property is cleared even when no backend was started, since
        // the second test sets it directly.
        backend?.let { AppHarness.stopBackend(it) }
        System.clearProperty(HttpRequest.BACKEND_PROPERTY)
    }

    /**
     * Takes the first visible text of each row the list currently holds as a child, so only rows
     * laid out on screen count.
     */
    private fun termNames(list: RecyclerView) =
        (0 until list.childCount).map { (list.getChildAt(it) as android.view.ViewGroup).let { row -> AppHarness.visibleTexts(row).first() } }

    @Test
    fun theTermsListShowsTheBackendsTermsAndReloadsOnPull() {
        backend = AppHarness.startBackend()
        AppHarness.wifi()
        val activity = AppHarness.launch().get()
        val list = activity.findViewById<RecyclerView>(app.R.id.recycler_view)
        AppHarness.waitUntil { list.adapter?.itemCount == 4 }
        AppHarness.idle()
        assertEquals(listOf("Fall 2026", "Summer 2026", "Spring 2026", "Fall 2025"), termNames(list))

        // the pull-to-refresh gesture calls the layout's listener
        val refresh = activity.findViewById<SwipeRefreshLayout>(app.R.id.refresh_layout)
        // The listener sits in a private field, so reflection reaches it and calls onRefresh as
        // the gesture would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(refresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Two /terms requests mean the first load plus the reload.
        AppHarness.waitUntil { backend!!.requestLog().count { it.contains("/terms") } == 2 && !refresh.isRefreshing }
    }

    @Test
    fun withTheBackendDownTheErrorDialogShows() {
        System.setProperty(HttpRequest.BACKEND_PROPERTY, "http://127.0.0.1:9")
        AppHarness.wifi()
        AppHarness.launch()

        AppHarness.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Error", (dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle))!!.text.toString())
    }
}
