package start

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import app.ViewIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import support.AppHarness
import java.io.File

/**
 * The README's start: the backend on loopback, the app pointed at it, the launcher's start; then
 * the steps given in -Dstart.steps (separated by ';'):
 *   tap:<text>   taps the shown view with that text (a tab's title selects the tab)
 *   browser      opens the page the app sent to the browser and follows its redirect back
 *   back         presses back
 *   wait:<ms>    waits
 * After the start and after each step, a PNG of the screen goes to target/start/ and the visible
 * texts are printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class AppStart {
    @Test
    fun start() {
        val backend = AppHarness.startBackend(Integer.getInteger("start.port", 0))
        println("backend: ${backend.url()}")
        AppHarness.wifi()
        val controller = AppHarness.launch()
        val activity = controller.get()
        AppHarness.settle(1500)
        show(activity, 0, "start")
        val steps = System.getProperty("start.steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
        steps.forEachIndexed { i, step ->
            when {
                step.startsWith("tap:") -> {
                    val text = step.removePrefix("tap:")
                    val bar = activity.findViewById<BottomNavigationView>(ViewIds.bottomNavigation)
                    val tab = (0 until bar.menu.size()).map { bar.menu.getItem(it) }.firstOrNull { it.title == text }
                    if (tab != null) bar.selectedItemId = tab.itemId else tap(text)
                }
                step == "browser" -> println("browser redirect: " + AppHarness.followBrowser(activity, controller))
                step == "back" -> activity.onBackPressedDispatcher.onBackPressed()
                step.startsWith("wait:") -> Thread.sleep(step.removePrefix("wait:").toLong())
                else -> error("unknown step: $step")
            }
            AppHarness.settle(1500)
            show(activity, i + 1, step)
        }
        AppHarness.stopBackend(backend)
    }

    /** A finger's tap reaches the nearest clickable view under it (a list row around its text). */
    private fun tap(text: String) {
        var target: android.view.View = AppHarness.findText(text) ?: error("no shown view with text \"$text\"")
        while (!target.isClickable && target.parent is android.view.View) target = target.parent as android.view.View
        target.performClick()
    }

    private fun show(activity: android.app.Activity, n: Int, step: String) {
        val file = AppHarness.screenshot(activity, File("target/start/screen-$n.png"))
        println("== $step: screen ${file.absolutePath}")
        AppHarness.allVisibleTexts().forEach { println("  $it") }
    }
}
