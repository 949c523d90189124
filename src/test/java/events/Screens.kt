package events

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import app.R
import app.network.HttpRequest
import backend.Backend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnofen.android.central.unl.main.MainActivity
import org.robolectric.shadows.ShadowDialog
import support.AppHarness

/** The ways a user reaches and works this area's screens. */
object Screens {
    fun nav(activity: MainActivity): NavController =
        (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

    /**
     * Opens a menu target as the menu does: the fifth tab, then the menu's action. Where the menu
     * screen is not in the build, the tab opens the target's graph directly.
     */
    fun openFromMenu(activity: MainActivity, action: Int, graph: Int) {
        val nav = nav(activity)
        val menuBuilt = runCatching { Class.forName("com.melnofen.android.central.unl.menu.fragments.MenuFragment") }.isSuccess
        if (!menuBuilt) (nav.graph.findNode(R.id.fifthTab) as NavGraph).setStartDestination(graph)
        activity.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.fifthTab
        AppHarness.idle()
        if (menuBuilt) nav.navigate(action)
        AppHarness.idle()
    }

    /** Taps the list row that shows [text]. */
    fun tapRow(text: String) {
        val label = AppHarness.findText(text) ?: error("no row \"$text\"; shown: ${AppHarness.allVisibleTexts()}")
        (label.parent as View).performClick()
        AppHarness.idle()
    }

    /** Once the start screen has loaded, the services stop answering (nothing listens at the setting's address). */
    fun serviceGoesDown(backend: Backend) {
        AppHarness.waitUntil { backend.requestLog().any { it.contains("/terms -> 200") } }
        System.setProperty(HttpRequest.BACKEND_PROPERTY, "http://127.0.0.1:9")
    }

    /** The shown error dialog's message. */
    fun errorMessage(): String {
        AppHarness.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        check(dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text == "Error")
        return dialog.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString()
    }
}
