package common

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Screens that show an error to the user in a dialog. */
interface ErrorDialogHost {
    fun showErrorDialog(e: Exception, ctx: Context) {
        createErrorDialog(e, ctx)
    }

    /** Shows the error dialog and gives it back, for screens that keep one dialog at a time. */
    fun createErrorDialog(e: Exception, ctx: Context): AlertDialog =
        MaterialAlertDialogBuilder(ctx)
            .setTitle("Error")
            .setMessage(e.message ?: "Something went wrong. Please try again.")
            .setPositiveButton("OK", null)
            .show()

    fun showError(error: Exception, context: Context) = showErrorDialog(error, context)
}
