/*
 * Launches MainActivity once and checks the starting state: the five bottom-bar titles in order,
 * the first tab selected, TermsFragment as the nav host's primary fragment with Enrollment on
 * screen, and the active tab stored in the MAIN preferences.
 */
package main

import android.content.Context
import androidx.navigation.fragment.NavHostFragment
import app.ViewIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnofen.android.central.unl.schedule.fragments.TermsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import support.AppHarness

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherStartShowsFiveTabsAndTheTermsScreen() {
        val activity = AppHarness.launch().get()
        AppHarness.idle()

        val bar = activity.findViewById<BottomNavigationView>(ViewIds.bottomNavigation)
        val titles = (0 until bar.menu.size()).map { bar.menu.getItem(it).title.toString() }
        assertEquals(listOf("Enrollment", "Maps", "Notifications", "Polls", "Menu"), titles)
        assertEquals(ViewIds.firstTab, bar.selectedItemId)

        val host = activity.supportFragmentManager.findFragmentById(ViewIds.navHostFragment) as NavHostFragment
        assertTrue(host.childFragmentManager.primaryNavigationFragment is TermsFragment)
        assertTrue(AppHarness.allVisibleTexts().contains("Enrollment"))

        val prefs = activity.getSharedPreferences("MAIN", Context.MODE_PRIVATE)
        // The -1 default would come back if the start had stored no tab, so reading 0 shows that
        // the first tab was written.
        assertEquals(0, prefs.getInt("active_tab", -1))
    }
}
