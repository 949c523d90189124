package start

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import app.ViewIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import support.AppHarness
import java.io.File

/**
 * The README's start: the backend on loopback, the app pointed at it, the launcher's start; then
 * the steps given in -Dstart.steps (separated by ';'):
 *   tap:<text>   taps the shown view with that text (a tab's title selects the tab)
 *   long:<text>  long-presses it
 *   type:<field>=<text>  sets the text of the field with that hint, label or view id name
 *   enter        presses the keyboard's action key (search, done) on the field last typed in
 *   browser      opens the page the app sent to the browser and follows its redirect back
 *   allow, deny  answer the system's permission screen that the app opened last
 *   back         presses back (a dialog on top gets it first)
 *   wait:<ms>    waits
 * After the start and after each step, a PNG of the screen goes to target/start/, what the app
 * asked another app to open (action and data) and the visible texts are printed. While the start
 * waits, the main looper's clock moves on by the time that passes.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStart {
    private var opened: Intent? = null
    private var typed: EditText? = null

    @Test
    fun start() {
        val backend = AppHarness.startBackend(Integer.getInteger("start.port", 0))
        println("backend: ${backend.url()}")
        AppHarness.wifi()
        val controller = AppHarness.launch()
        val activity = controller.get()
        AppHarness.settle(1500, clock = true)
        show(activity, 0, "start")
        val steps = System.getProperty("start.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
        steps.forEachIndexed { i, step ->
            when {
                step.startsWith("tap:") -> {
                    val text = step.removePrefix("tap:")
                    val bar = activity.findViewById<BottomNavigationView>(ViewIds.bottomNavigation)
                    val tab = (0 until bar.menu.size()).map { bar.menu.getItem(it) }.firstOrNull { it.title == text }
                    if (tab != null) bar.selectedItemId = tab.itemId else press(text, long = false)
                }
                step.startsWith("long:") -> press(step.removePrefix("long:"), long = true)
                step.startsWith("type:") -> step.removePrefix("type:").split("=", limit = 2).let { (name, text) -> typed = field(name).apply { setText(text) } }
                step == "enter" -> (typed ?: error("no field was typed in")).let { it.onEditorAction(EditorInfo().also { info -> it.onCreateInputConnection(info) }.imeOptions and EditorInfo.IME_MASK_ACTION) }
                step == "browser" -> println("browser redirect: " + AppHarness.followBrowser(activity, controller, opened.also { opened = null } ?: error("nothing was sent to the browser")))
                step == "allow" || step == "deny" -> {
                    check(opened?.action == PackageManager.ACTION_REQUEST_PERMISSIONS) { "no permission screen is open" }
                    val ask = shadowOf(activity).lastRequestedPermission.also { opened = null }
                    val answer = if (step == "allow") PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
                    if (step == "allow") shadowOf(activity.application).grantPermissions(*ask.requestedPermissions)
                    activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, IntArray(ask.requestedPermissions.size) { answer })
                }
                step == "back" -> AppHarness.roots().last().let { root -> listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { root.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) } }
                step.startsWith("wait:") -> AppHarness.settle(step.removePrefix("wait:").toLong(), clock = true)
                else -> error("unknown step: $step")
            }
            AppHarness.settle(1500, clock = true)
            show(activity, i + 1, step)
        }
        AppHarness.stopBackend(backend)
    }

    /** A finger's tap (or long press) reaches the nearest clickable (long-clickable) view under it (a list row around its text). */
    private fun press(text: String, long: Boolean) {
        var target: View = AppHarness.findText(text) ?: error("no shown view with text \"$text\"")
        while (!(if (long) target.isLongClickable else target.isClickable) && target.parent is View) target = target.parent as View
        if (long) target.performLongClick() else target.performClick()
    }

    /** The shown field whose hint, label (the text shown just before it) or view id's name is [name], in the topmost window that has one. */
    private fun field(name: String): EditText {
        for (root in AppHarness.roots().reversed()) {
            var label: String? = null
            var found: EditText? = null
            fun walk(v: View) {
                if (found != null || !v.isShown) return
                if (v is EditText) {
                    // a hint set on the field itself after its TextInputLayout took none is only in mHint
                    val hint = v.hint ?: TextView::class.java.getDeclaredField("mHint").apply { isAccessible = true }.get(v)
                    if (name in listOf(hint?.toString(), label, runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull())) found = v
                } else if (v is TextView) label = v.text.toString()
                if (v is android.view.ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
            }
            walk(root)
            found?.let { return it }
        }
        error("no shown field \"$name\"")
    }

    private fun show(activity: android.app.Activity, n: Int, step: String) {
        val file = AppHarness.screenshot(activity, File("target/start/screen-$n.png"))
        println("== $step: screen ${file.absolutePath}")
        generateSequence { shadowOf(activity).nextStartedActivity }.forEach { opened = it; println("  opened: " + listOfNotNull(it.action, it.data).joinToString(" ")) }
        AppHarness.allVisibleTexts().forEach { println("  $it") }
    }
}
