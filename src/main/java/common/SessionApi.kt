package common

import android.content.Context
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Screens that show an error to the user in a dialog. */
interface SessionApi {
    fun showErrorDialog(e: Exception, ctx: Context) {
        MaterialAlertDialogBuilder(ctx)
            .setTitle("Error")
            .setMessage(e.message ?: "Something went wrong. Please try again.")
            .setPositiveButton("OK", null)
            .show()
    }

    fun showError(error: Exception, context: Context) = showErrorDialog(error, context)
}
