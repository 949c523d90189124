package schedule

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.melnofen.android.central.unl.main.MainActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import support.AppHarness

/** The steps these tests share: signing in from a login prompt, tapping a list row, the dialog shown. */
object Steps {
    const val PROMPT = "You must be logged in to use this feature"

    /** The prompt's Log In, the login dialog's Log In, then the browser's sign-in page. */
    fun signIn(controller: ActivityController<MainActivity>) {
        AppHarness.tap("Log In")
        AppHarness.waitUntil { AppHarness.findText("Login with your Example Portal account") != null }
        AppHarness.tap("Log In")
        AppHarness.waitUntil { shadowOf(controller.get()).peekNextStartedActivity() != null }
        AppHarness.followBrowser(controller.get(), controller)
        AppHarness.waitUntil { AppHarness.findText(PROMPT) == null }
    }

    /** Taps the list row that shows [text] (the row, not the text, takes the tap). */
    fun tapRow(text: String) {
        var view: View? = AppHarness.findText(text) ?: error("no row shows \"$text\": ${AppHarness.allVisibleTexts()}")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        view!!.performClick()
        AppHarness.idle()
    }

    /** Ends the activity, so its screens stop listening for sign-ins before the next test signs in. */
    fun close(controller: ActivityController<MainActivity>) {
        controller.pause().stop().destroy()
    }

    fun navController(activity: MainActivity): NavController =
        (activity.supportFragmentManager.fragments.first { it is NavHostFragment } as NavHostFragment).navController

    fun dialogMessage(): String? = (ShadowDialog.getLatestDialog() as? AlertDialog)
        ?.takeIf { it.isShowing }?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()
}
