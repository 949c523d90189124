/*
 * Shows the incident-reporting help text in an alert dialog with a single button.
 */
package com.melnofen.android.central.unl.incidentreporting.fragments

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.melnofen.android.central.unl.R

/** The help the location and questions steps open from their toolbar. */
class IncidentHelpDialog : DialogFragment() {
    /**
     * The dialog is built on each creation. The Okay button has no listener, so it only dismisses
     * the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(requireContext())
            .setTitle("Help")
            .setMessage(getText(R.string.incident_help_message))
            .setPositiveButton("Okay", null)
            .create()
}
