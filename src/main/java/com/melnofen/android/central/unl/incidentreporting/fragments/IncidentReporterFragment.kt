/*
 * Runs the second step of the incident report, which collects the anonymity choice, the reporter's
 * contact details and one affiliation. State lives in an IncidentReportViewModel scoped to the
 * incident reporting nav graph, so all steps share one report. onResume copies the report into the
 * form and onPause writes the form back, so edits survive moving between steps. The anonymous
 * switch hides the contact section, and saving an anonymous report clears all four contact fields.
 * Affiliation choices reach the view model through the AffiliationListener callback.
 */
package com.melnofen.android.central.unl.incidentreporting.fragments

import adapters.AffiliationAdapter
import adapters.AffiliationListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.color.MaterialColors
import app.binding.SettingsFormBinding
import com.melnofen.android.central.unl.R
import com.melnofen.android.central.unl.incidentreporting.viewmodel.IncidentReportViewModel

class IncidentReporterFragment : Fragment(), AffiliationListener {

    private var _binding: SettingsFormBinding? = null
    private val binding get() = _binding!!

    /**
     * Scoped to the graph's back stack entry, so the view model outlives this fragment and is
     * shared with the other destinations in that graph.
     */
    private val viewModel by navGraphViewModels<IncidentReportViewModel>(R.id.incident_reporting_graph)

    /**
     * Nullable because it is only created in setupViews, once the view exists.
     */
    private var adapter: AffiliationAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = SettingsFormBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }

    private fun setupViews() {
        binding.appBar.toolbar.apply {
            title = "Step 2 of 6"
            setNavigationIcon(R.drawable.ic_back)
            setNavigationIconTint(MaterialColors.getColor(this, R.attr.toolbarIconTint))
            setNavigationOnClickListener { navigateBack() }
            inflateMenu(R.menu.step_menu)
            setOnMenuItemClickListener { item -> handleMenuItem(item) }
        }

        binding.apply {
            summaryText.text = "Report as Anonymous?"
            // This also fires when populateForm sets isChecked to a different value, which writes
            // the same anonymous flag back to the view model.
            toggleSwitch.setOnCheckedChangeListener { _, isChecked ->
                setAnonymous(isChecked)
            }
            // Input ids do not match their hints: emailInput holds the first name, nameInput the
            // last name, phoneInput the phone and notesInput the email. populateForm and saveForm
            // follow the same mapping.
            emailInput.hint = "First Name"
            nameInput.hint = "Last Name"
            phoneInput.hint = "Phone"
            notesInput.hint = "Email"
        }

        // The report's affiliationId is passed to the adapter as selectedIndex, and the items come
        // from the view model's affiliation list.
        adapter = AffiliationAdapter(
            title = "What is Your Affiliation?",
            items = viewModel.affiliations.items(),
            radio = true,
            selectedIndex = viewModel.report.affiliationId,
            listener = this
        )
        binding.itemList.apply {
            this.adapter = this@IncidentReporterFragment.adapter
            layoutManager = LinearLayoutManager(this@IncidentReporterFragment.context)
        }
    }

    private fun navigateBack() {
        findNavController().popBackStack()
    }

    private fun handleMenuItem(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_next) {
            // Only menu_next navigates, but true is returned for every item, so other menu clicks
            // are consumed without any action.
            findNavController().navigate(R.id.action_reporter_to_next_step)
        }
        return true
    }

    private fun setAnonymous(anonymous: Boolean) {
        viewModel.setAnonymous(anonymous)
        // Only visibility changes here; typed text stays in the fields until saveForm discards it
        // for an anonymous report.
        if (anonymous) {
            binding.sectionLayout.visibility = View.GONE
        } else {
            binding.sectionLayout.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this step, so the form reflects the shared report rather than
        // leftover view state.
        populateForm()
    }

    override fun onPause() {
        super.onPause()
        // Any path away from this screen, forward or back, pauses it first, so the form is always
        // written back.
        saveForm()
    }

    private fun populateForm() {
        val report = viewModel.report
        // A reporter type of 0 marks the report as anonymous
        val anonymous = report.reporterType == 0

        binding.toggleSwitch.isChecked = anonymous
        // Set directly as well, because the switch listener does not fire when the switch already
        // holds this value.
        binding.sectionLayout.visibility = if (anonymous) View.GONE else View.VISIBLE

        if (anonymous) {
            // An anonymous report shows blank fields, so no earlier contact details appear.
            binding.emailInput.setText("")
            binding.nameInput.setText("")
            binding.phoneInput.setText("")
            binding.notesInput.setText("")
        } else {
            binding.emailInput.setText(report.firstName)
            binding.nameInput.setText(report.lastName)
            binding.phoneInput.setText(report.phone)
            binding.notesInput.setText(report.email)
        }
    }

    private fun saveForm() {
        val anonymous = binding.toggleSwitch.isChecked
        viewModel.setAnonymous(anonymous)
        if (anonymous) {
            // An anonymous report stores null, not empty strings.
            viewModel.setFirstName(null)
            viewModel.setLastName(null)
            viewModel.setPhone(null)
            viewModel.setEmail(null)
        } else {
            // Empty inputs are saved as empty strings, not null.
            viewModel.setFirstName(binding.emailInput.text.toString())
            viewModel.setLastName(binding.nameInput.text.toString())
            viewModel.setPhone(binding.phoneInput.text.toString())
            viewModel.setEmail(binding.notesInput.text.toString())
        }
    }

    override fun onAffiliationSelected(id: Int) {
        // The id from the adapter is forwarded unchanged.
        viewModel.selectAffiliation(id)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
