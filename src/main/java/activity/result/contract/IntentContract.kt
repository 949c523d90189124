/*
 * Passes a caller-built Intent through unchanged for launch and wraps the returned result code and
 * data Intent into an ActivityResult without interpreting either.
 */
package activity.result.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

class IntentContract : ActivityResultContract<Intent, ActivityResult>() {
  override fun createIntent(context: Context, input: Intent): Intent {
    return input
  }

  override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
    return ActivityResult(resultCode, intent)
  }

  companion object
}
