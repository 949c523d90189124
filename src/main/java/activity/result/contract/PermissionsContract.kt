/*
 * Requests a set of runtime permissions through the androidx REQUEST_PERMISSIONS action and turns
 * the reply into a map from permission name to granted flag. Before launching,
 * getSynchronousResult answers at once when the request is empty or when every permission is
 * already held, so no activity starts. Otherwise it returns null, and the launcher sends the
 * intent built by createIntent. parseResult then pairs the reply's name array with its grant-code
 * array.
 */
package activity.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.activity.result.contract.ActivityResultContract
import androidx.core.content.ContextCompat

class PermissionsContract : ActivityResultContract<Array<String>, Map<String, @JvmSuppressWildcards Boolean>>() {
  override fun createIntent(context: Context, input: Array<String>): Intent {
    return buildRequestIntent(input)
  }

  override fun getSynchronousResult(
    context: Context,
    input: Array<String>
  ): SynchronousResult<Map<String, Boolean>>? {
    if (input.isEmpty()) return SynchronousResult(emptyMap())

    val allGranted = input.all {
      ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }
    if (allGranted) {
      val rs = input.associate { it to true }
      return SynchronousResult(rs)
    }

    // Returning null sends the whole input array, so permissions that are already held are
    // requested again along with the missing ones.
    return null
  }

  override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
    // A cancelled or failed request yields an empty map, not entries set to false.
    if (resultCode != Activity.RESULT_OK) return emptyMap()
    if (intent == null) return emptyMap()

    val cs = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
    val grants = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
    if (grants == null || cs == null) return emptyMap()

    val rs = grants.map { it == PackageManager.PERMISSION_GRANTED }
    // zip stops at the shorter list, so 3 names with 2 grant codes give a map of 2 entries.
    return cs.filterNotNull().zip(rs).toMap()
  }

  companion object {
    fun buildRequestIntent(input: Array<String>): Intent {
      return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
        .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
    }
  }
}
