package polls

import android.content.Context
import app.ViewIds
import backend.Backend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.melnofen.android.central.unl.main.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import support.AppHarness
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class PollsTest {
    private lateinit var backend: Backend
    private lateinit var controller: ActivityController<MainActivity>
    private val prompt = "You must be logged in to use this feature"

    @Before
    fun start() {
        backend = AppHarness.startBackend()
        AppHarness.wifi()
    }

    @After
    fun stop() = AppHarness.stopBackend(backend)

    private fun signIn() {
        AppHarness.waitUntil { AppHarness.findText(prompt) != null }
        AppHarness.tap("Log In")
        AppHarness.waitUntil { AppHarness.findText("Login with your Example Portal account") != null }
        AppHarness.tap("Log In")
        AppHarness.waitUntil { shadowOf(controller.get()).peekNextStartedActivity() != null }
        AppHarness.followBrowser(controller.get(), controller)
        AppHarness.waitUntil { AppHarness.findText(prompt) == null }
    }

    /** Taps the list row that shows [text] (rows take the tap, not their texts). */
    private fun tapRow(text: String) {
        var v: android.view.View = AppHarness.findText(text) ?: error("no row \"$text\"; shown: ${AppHarness.allVisibleTexts()}")
        while (!v.isClickable) v = v.parent as android.view.View
        v.performClick()
        AppHarness.idle()
    }

    @Test
    fun smoke() {
        controller = AppHarness.launch()
        controller.get().findViewById<BottomNavigationView>(ViewIds.bottomNavigation).selectedItemId = ViewIds.fourthTab
        AppHarness.idle()
        signIn()
        AppHarness.waitUntil { AppHarness.findText("Cell Biology Check-in") != null }
        AppHarness.screenshot(controller.get(), File("target/polls/list.png"))
        println(AppHarness.allVisibleTexts())
        println(backend.requestLog())
        tapRow("Cell Biology Check-in")
        AppHarness.waitUntil { AppHarness.findText("Which organelle makes most of the cell's ATP?") != null }
        AppHarness.screenshot(controller.get(), File("target/polls/questions.png"))
        println(AppHarness.allVisibleTexts())
        tapRow("Which organelle makes most of the cell's ATP?")
        AppHarness.settle(1000)
        AppHarness.screenshot(controller.get(), File("target/polls/question.png"))
        println(AppHarness.allVisibleTexts())
    }
}
