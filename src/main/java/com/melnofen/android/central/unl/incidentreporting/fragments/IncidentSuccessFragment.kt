/*
 * Shows the success message at the end of the report flow, with an Exit button that leaves the
 * whole flow at once.
 */
package com.melnofen.android.central.unl.incidentreporting.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.binding.ScreenButtonBinding
import com.melnofen.android.central.unl.R

class IncidentSuccessFragment : Fragment() {
    private var _binding: ScreenButtonBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ScreenButtonBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }

    private fun setupViews() {
        // No navigation icon is set, so this toolbar offers no back arrow.
        binding.includedStatus.toolbar.apply {
            title = "Thank you!"
        }

        binding.apply {
            titleText.text = getText(R.string.report_success_message)
            actionButton.text = "Exit"
            actionButton.setOnClickListener { onExitClicked() }
        }
    }

    private fun onExitClicked() {
        // An inclusive pop removes every destination up to and including incident_report_fragment,
        // returning to the screen below it. If that destination is not on the back stack, nothing
        // is popped.
        findNavController().popBackStack(R.id.incident_report_fragment, true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
