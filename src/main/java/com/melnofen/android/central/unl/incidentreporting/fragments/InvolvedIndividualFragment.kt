/*
 * Collects a description of one involved individual as step 3 of the report, reusing a generic
 * form layout whose fields are relabelled by hint. A switch chooses between a known individual
 * (first name, last name and NUID, shown in optionsLayout) and an unknown one (height, weight, age
 * and gender, shown in footerLayout); a free-text description applies to both. Each resume fills
 * the form from the first individual in the shared view model's state. Each pause builds a new
 * Individual from the form and hands it to the view model, so leaving by Next or by back both keep
 * the entries.
 */
package com.melnofen.android.central.unl.incidentreporting.fragments

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.navigation.fragment.findNavController
import app.binding.FormBinding2
import com.melnofen.android.central.unl.incidentreporting.core.ColorIds
import com.melnofen.android.central.unl.incidentreporting.core.DrawableIds
import com.melnofen.android.central.unl.incidentreporting.core.MenuIds
import com.melnofen.android.central.unl.incidentreporting.core.ViewIds
import com.melnofen.android.central.unl.incidentreporting.models.Individual
import com.melnofen.android.central.unl.incidentreporting.viewmodel.IncidentReportViewModel
import com.google.android.material.color.MaterialColors

class InvolvedIndividualFragment : Fragment() {
	private var binding: FormBinding2? = null

	// The view model is scoped to the incident report navigation graph and shared by its steps
	private val navEntry = lazy {
		// Throws IllegalArgumentException if the incident report graph is not on the back stack.
		findNavController().getBackStackEntry(ViewIds.incidentReportGraph)
	}
	private val viewModel: IncidentReportViewModel by createViewModelLazy(
		IncidentReportViewModel::class,
		storeProducer = {
			navEntry.value.viewModelStore
		},
		extrasProducer = { navEntry.value.defaultViewModelCreationExtras },
		factoryProducer = { navEntry.value.defaultViewModelProviderFactory },
	)

	/**
	 * Non-null from onCreateView to onDestroyView; onResume and onPause both fall inside that
	 * span.
	 */
	private fun requireBinding(): FormBinding2 = checkNotNull(binding)

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View {
		binding = FormBinding2.inflate(inflater, container, false)
		val layout = requireBinding().root
		// the form's other bar, question and answer field are a poll question's
		listOf(ViewIds.footer, ViewIds.errorText, ViewIds.inputRow).forEach { layout.findViewById<View>(it).visibility = View.GONE }

		setupToolbarAndForm()

		return layout
	}

	override fun onResume() {
		super.onResume()
		populateForm()
	}

	override fun onPause() {
		super.onPause()
		// Saving here covers every way off the screen, since navigating away pauses the fragment
		// first.
		saveIndividual()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	private fun populateForm() {
		// With no saved individual, the form keeps whatever it already shows.
		val individual = viewModel.getState().getIndividuals().firstOrNull()
			?: return

		val form = requireBinding()
		val known = individual.known

		// The checked-change listener fires only when this call changes the state, so the
		// visibility is also set directly below.
		form.enabledSwitch.isChecked = known
		form.footerLayout.visibility = if (known) View.GONE else View.VISIBLE
		form.optionsLayout.visibility = if (known) View.VISIBLE else View.GONE

		// The hidden group's fields are emptied, so switching reveals blank fields rather than
		// text left from earlier.
		if (known) {
			form.cityInput.setText("")
			form.codeInput.setText("")
			form.nameInput.setText("")
			form.addressInput.setText("")
			form.phoneInput.setText(individual.firstName)
			form.noteInput.setText(individual.lastName)
			form.extraInput.setText(individual.nuid)
		} else {
			form.cityInput.setText(individual.height)
			form.codeInput.setText(individual.weight)
			form.nameInput.setText(individual.age)
			form.addressInput.setText(individual.gender)
			form.phoneInput.setText("")
			form.noteInput.setText("")
			form.extraInput.setText("")
		}

		form.emailInput.setText(individual.description)
	}

	private fun setupToolbarAndForm() {
		val toolbar = requireBinding().includedStatus.toolbar
		toolbar.title = "Step 3 of 6"
		toolbar.setNavigationIcon(DrawableIds.navigationBack)
		toolbar.setNavigationIconTint(
			MaterialColors.getColor(
				toolbar, ColorIds.toolbarIcon
			)
		)
		toolbar.setNavigationOnClickListener {
			findNavController().navigateUp()
		}
		toolbar.inflateMenu(MenuIds.nextStep)

		toolbar.setOnMenuItemClickListener { item ->
			handleMenuAction(item)
		}

		val form = requireBinding()
		form.optionsLabel.text = "Do You Know the Individual?"
		// Toggling swaps the field groups at once; the values themselves are only read on the next
		// pause.
		form.enabledSwitch.setOnCheckedChangeListener { _, isChecked ->
			setFieldsVisibility(isChecked)
		}

		form.cityInput.hint = "Height"
		form.codeInput.hint = "Weight"
		form.nameInput.hint = "Age"
		form.addressInput.hint = "Gender"
		form.phoneInput.hint = "First Name"
		form.noteInput.hint = "Last Name"
		form.extraInput.hint = "NUID"

		form.headerText.text = "Describe the Individual"

		// Lets the description take line breaks.
		form.emailInput.setRawInputType(
			InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
		)
	}

	private fun handleMenuAction(item: MenuItem): Boolean {
		if (item.itemId == ViewIds.menuNext) {
			findNavController().navigate(ViewIds.actionInvolvedIndividualNext)
		}
		// Reports every item as handled, whether or not it was Next.
		return true
	}

	private fun saveIndividual() {
		val form = requireBinding()
		// Built fresh from the form on each pause; nothing from the previously saved individual is
		// carried over into it.
		val individual = Individual()

		// The unchosen group's fields are set to null. For example, a known individual named A
		// with a leftover height of 180 saves firstName A and height null. Empty chosen fields
		// save as empty strings, not null.
		if (form.enabledSwitch.isChecked) {
			individual.known = true
			individual.firstName = form.phoneInput.text.toString()
			individual.lastName = form.noteInput.text.toString()
			individual.nuid = form.extraInput.text.toString()
			individual.height = null
			individual.weight = null
			individual.age = null
			individual.gender = null
		} else {
			individual.known = false
			individual.height = form.cityInput.text.toString()
			individual.weight = form.codeInput.text.toString()
			individual.age = form.nameInput.text.toString()
			individual.gender = form.addressInput.text.toString()
			individual.firstName = null
			individual.lastName = null
			individual.nuid = null
		}

		individual.description = form.emailInput.text.toString()
		viewModel.saveIndividual(individual)
	}

	/**
	 * Here visible means the individual is known: the name fields are shown and the physical
	 * traits are hidden.
	 */
	private fun setFieldsVisibility(visible: Boolean) {
		requireBinding().footerLayout.visibility = if (visible) View.GONE else View.VISIBLE
		requireBinding().optionsLayout.visibility = if (visible) View.VISIBLE else View.GONE
	}
}
