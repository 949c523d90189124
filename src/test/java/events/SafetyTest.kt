/*
 * Tests the safety screen's call and text buttons under Robolectric, with the CALL_PHONE
 * permission granted or denied before launch. With the permission held, each call button starts an
 * ACTION_CALL Intent for its number and each text button an ACTION_SENDTO Intent. Without the
 * permission, the app starts the system permission request, which answerPermissionRequest checks
 * and answers. A grant places the tapped call. A denial, or a rationale flag set in advance, shows
 * the Phone Call Permission dialog and starts no call.
 */
package events

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.R
import com.melnofen.android.central.unl.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import support.AppHarness

@RunWith(RobolectricTestRunner::class)
class SafetyTest {
    private lateinit var activity: MainActivity

    private fun openSafety(callPermission: Boolean) {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Set before launch, so the screen's first permission check already sees this state.
        if (callPermission) app.grantPermissions(Manifest.permission.CALL_PHONE) else app.denyPermissions(Manifest.permission.CALL_PHONE)
        activity = AppHarness.launch().get()
        Screens.openFromMenu(activity, R.id.safety, R.id.fifthTabSixthNestedGraph)
    }

    /**
     * Takes the next started Intent off the queue, or returns null when nothing further was
     * started.
     */
    private fun started(): Intent? = shadowOf(activity).nextStartedActivity

    /** The system's permission screen (just started by the app) asks for CALL_PHONE and is answered with [granted]. */
    private fun answerPermissionRequest(granted: Boolean) {
        val request = started()!!
        // The request arrives as a started activity with the request-permissions action, carrying
        // the names of the permissions asked for.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.action)
        val names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        assertEquals(listOf(Manifest.permission.CALL_PHONE), names.toList())
        // The grant is applied before the result is delivered, so the app's permission state
        // agrees with the result it receives.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Replays the system's answer in its names-and-results extras form, with one result for
        // each requested name.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result)))
        AppHarness.idle()
    }

    /**
     * Gives false when no dialog exists, when it is not showing or when its title differs.
     */
    private fun permissionDialogShown() =
        (ShadowDialog.getLatestDialog() as AlertDialog?)?.takeIf { it.isShowing }
            ?.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)?.text == "Phone Call Permission"

    @Test
    fun eachCallButtonCallsItsNumberAndEachTextButtonTextsIt() {
        openSafety(callPermission = true)
        val calls = mapOf("Call 911" to "tel:911", "Call Riverton PD" to "tel:15555550102",
            "Call Suicide & Crisis Lifeline" to "tel:988", "Call CAPS" to "tel:15555550101")
        for ((button, number) in calls) {
            AppHarness.tap(button)
            val call = started()!!
            assertEquals(Intent.ACTION_CALL, call.action)
            assertEquals(number, call.dataString)
        }
        for ((button, number) in mapOf("Text 911" to "smsto:911", "Text Riverton PD" to "smsto:15555550103")) {
            AppHarness.tap(button)
            val text = started()!!
            assertEquals(Intent.ACTION_SENDTO, text.action)
            assertEquals(number, text.dataString)
        }
    }

    @Test
    fun withoutThePermissionTheCallAsksForItAndCallsOnlyWhenGranted() {
        openSafety(callPermission = false)

        AppHarness.tap("Call CAPS")
        answerPermissionRequest(granted = true)
        assertEquals("tel:15555550101", started()!!.dataString)

        // The permission is revoked again, so the next tap must ask once more.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE)
        AppHarness.tap("Call Riverton PD")
        answerPermissionRequest(granted = false)
        assertNull(started())
        assert(permissionDialogShown())
    }

    @Test
    fun afterAnEarlierDenialTheDialogShowsWithoutAsking() {
        openSafety(callPermission = false)
        // With the rationale flag set, tapping call goes straight to the explanation dialog.
        shadowOf(activity.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true)

        AppHarness.tap("Call 911")

        // Neither a permission request nor a call was started.
        assertNull(started())
        assert(permissionDialogShown())
    }
}
