/*
 * Shows a crisis screen whose buttons call fixed tel: URIs, plus one button that enters the report
 * flow. Every call button goes through launchCall. launchCall stores the URI in pendingCallNumber,
 * then takes one of three paths: it calls at once when CALL_PHONE is held, shows an explanatory
 * dialog when the system suggests a rationale, or asks for the permission. The launcher's callback
 * then dials the stored URI or shows the same dialog. The view binding exists only between
 * onCreateView and onDestroyView, and onDestroyView also drops the pending URI.
 */
package com.melnofen.android.central.unl.incidentreporting.fragments

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.binding.DetailScreenBinding
import com.melnofen.android.central.unl.R

class IncidentReportFragment : Fragment() {
    private var _binding: DetailScreenBinding? = null
    /**
     * Non-null accessor that throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    /**
     * Holds the full tel: URI of the last requested call, because the permission callback only
     * receives a granted flag and must know what to dial.
     */
    private var pendingCallNumber: String? = null

    /**
     * Activity result launchers must be registered before the fragment is created, so this is a
     * field initializer; launching it later from a click is allowed.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) {
            // If the view was destroyed in the meantime, pendingCallNumber is null and nothing is
            // dialed.
            pendingCallNumber?.let { number -> placeCall(number) }
        } else {
            showPermissionDeniedDialog()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = DetailScreenBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }

    private fun setupViews() {
        binding.appBar.toolbar.apply {
            title = "Report an Incident"
            setNavigationIcon(R.drawable.ic_back)
            setNavigationIconTint(MaterialColors.getColor(this, R.attr.toolbarIconTint))
            setNavigationOnClickListener { navigateBack() }
        }

        binding.apply {
            // Section 1: Personal safety
            titleText.text = "Personal Safety Crisis"
            // getText keeps any styling in the string resource, while getString, used for the
            // mental health text, returns plain text.
            subtitleText.text = getText(R.string.personal_safety_message)

            primaryButton.text = "Call 911"
            primaryButton.setOnClickListener { onCall911Clicked() }

            secondaryButton.text = "Call Campus Police"
            secondaryButton.setOnClickListener { onCallCampusPoliceClicked() }

            // Section 2: Mental Health
            leftLabel.text = "Mental Health Crisis"
            bodyText.text = getString(R.string.mental_health_message)

            thirdButton.text = "Call Suicide & Crisis Lifeline"
            thirdButton.setOnClickListener { onCallCrisisLifelineClicked() }

            fourthButton.text = "Call CAPS"
            fourthButton.setOnClickListener { onCallCapsClicked() }

            // Section 3: Report
            rightLabel.text = "Report an Incident"
            footerText.text = getText(R.string.report_incident_message)

            actionButton.text = "Report an Incident"
            actionButton.setOnClickListener { onReportClicked() }
        }
    }

    private fun navigateBack() {
        findNavController().popBackStack()
    }

    private fun onCall911Clicked() {
        launchCall("tel:911")
    }

    private fun onCallCampusPoliceClicked() {
        // Each handler passes a complete tel: URI, which launchCall and placeCall use unchanged.
        launchCall("tel:15555550100")
    }

    private fun onCallCrisisLifelineClicked() {
        launchCall("tel:988")
    }

    private fun onCallCapsClicked() {
        launchCall("tel:15555550101")
    }

    private fun onReportClicked() {
        // Enters the multi-step report flow through a navigation action from the nav graph.
        findNavController().navigate(R.id.action_start_report)
    }

    private fun launchCall(telUri: String) {
        // Stored before the permission check so that a grant arriving later can still dial this
        // URI.
        pendingCallNumber = telUri
        when {
            ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) ==
                    PackageManager.PERMISSION_GRANTED -> {
                placeCall(telUri)
            }
            // In this case no request is made; the dialog points the user to settings or the Phone
            // app instead.
            shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE) -> {
                showPermissionDeniedDialog()
            }
            else -> {
                // The result arrives in requestPermissionLauncher's callback, which reads
                // pendingCallNumber.
                requestPermissionLauncher.launch(Manifest.permission.CALL_PHONE)
            }
        }
    }

    private fun placeCall(telUri: String) {
        // ACTION_CALL dials without asking the user to confirm, which is why CALL_PHONE is checked
        // first.
        val intent = Intent(Intent.ACTION_CALL).apply {
            data = Uri.parse(telUri)
        }
        startActivity(intent)
    }

    private fun showPermissionDeniedDialog() {
        MaterialAlertDialogBuilder(requireContext(), R.style.PermissionDialogTheme)
            .setTitle("Phone Call Permission")
            .setMessage(
                "The app does not have permission to start a phone call. Please go to system settings" +
                        " to grant the permission before starting a call from this app or manually start a call from " +
                        "the Phone app."
            )
            .setPositiveButton("Okay", null)
            .show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
        // Cleared so that a permission result arriving after the view is gone does not place a
        // call.
        pendingCallNumber = null
    }

    companion object
}
