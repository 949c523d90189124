/*
 * Drives the step of an incident report where the user picks where the incident happened and when.
 * Location taps come back through the LocationListener callback into the shared view model.
 * Picking a date opens a time picker straight away, and each pick writes to the view model and to
 * the same text field. The view model is scoped to the navigation graph, so its report is shared
 * with the other steps of that graph. The form is refilled from the report on every resume, and
 * the free-text location is written back on every pause.
 */
package com.melnofen.android.central.unl.incidentreporting.fragments

import adapters.LocationListener
import adapters.LocationAdapter
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TimePicker
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.melnofen.android.central.unl.R
import app.colors.ViewColors
import app.binding.TextInputFormBinding
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import com.melnofen.android.central.unl.incidentreporting.viewmodel.IncidentReportViewModel

class IncidentLocationFragment: Fragment(), LocationListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    private var binding: TextInputFormBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because binding is null outside
     * that span.
     */
    private val requireBinding get() = binding!!
    private var adapter: LocationAdapter? = null
    private val viewModel: IncidentReportViewModel by navGraphViewModels(R.id.incident_reporting_graph)

    /**
     * Rebuilds the form from the report. The free-text location field is shown only when the last
     * entry of the location list is selected. The date field shows the stored date plus the stored
     * time string when there is one, e.g. "03/14/2023 02:05 PM".
     */
    private fun updateViews() {
        val report = viewModel.report
        val locationNames = viewModel.options.locations
        // The last location shows the free-text location field
        if (report.locationIndex == locationNames.size - 1) {
            requireBinding.emailInput.setText(report.otherLocation)
            requireBinding.emailLayout.visibility = View.VISIBLE
        } else {
            requireBinding.emailInput.setText("")
            requireBinding.emailLayout.visibility = View.GONE
        }
        val simpleDateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        var date = simpleDateFormat.format(report.date)
        if (report.time != null) {
            date = "$date ${report.time}"
        }
        requireBinding.nameInput.setText(date)
    }
    private fun setupToolbar() {
        val toolbar = requireBinding.appBar.toolbar
        toolbar.apply {
            title = "Step 4 of 6"
            setNavigationIcon(R.drawable.ic_back2)
            setNavigationIconTint(ViewColors.getColor(this, R.color.incidentAccent))
            setNavigationOnClickListener { navigateBack(it) }
            inflateMenu(R.menu.help_menu)
            setOnMenuItemClickListener { onMenuItemClick(it) }
        }
        // The current locationIndex preselects the earlier choice, and passing this routes taps to
        // onLocationSelected.
        adapter = LocationAdapter(
            "Where did Incident Occur?",
            viewModel.options.locations,
            true,
            viewModel.report.locationIndex,
            this
        )
        requireBinding.itemList.adapter = adapter
        requireBinding.itemList.layoutManager =
            LinearLayoutManager(context)
        requireBinding.emailInput.hint = "Specify Location"
        requireBinding.hintText.text = "Select Date & Time of Incident"
        requireBinding.nameInput.setOnClickListener { onPickDateClicked(it) }
    }
    private fun navigateBack(view: View) {
        findNavController().navigateUp()
    }

    private fun onMenuItemClick(item: MenuItem): Boolean = handleMenuItem(item)

    private fun onPickDateClicked(view: View) = showDatePicker()
    private fun handleMenuItem(item: MenuItem): Boolean {

        if (item.itemId == R.id.help) {
            findNavController().navigate(R.id.help_dialog)
        }
        // The help and next checks are independent, and true is returned for any item, so every
        // toolbar click counts as handled.
        if (item.itemId == R.id.menu_next) findNavController().navigate(R.id.action_location_to_questions)
        return true
    }

    /**
     * Keeps the free text only while the last location is selected. For any other choice
     * otherLocation is set to null, so text typed for the last entry does not stay in the report
     * after the choice changes.
     */
    private fun saveLocation() {
        val report = viewModel.report
        val locationNames = viewModel.options.locations
        if (report.locationIndex == locationNames.size - 1) {
            val otherText = requireBinding.emailInput.text.toString()
            report.otherLocation = otherText
        } else {
            report.otherLocation = null
        }
    }
    private fun showDatePicker() {
        val c = Calendar.getInstance()
        c.time = viewModel.report.date
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)
        val dialog = DatePickerDialog(requireContext(), this, year, month, day)
        // Limits the choosable date to the span from 1 Jan 2000 up to now, so no future date can
        // be picked. The fixed string always parses, so the non-null assertion holds.
        dialog.datePicker.minDate = SimpleDateFormat(
            "MM/dd/yyyy",
            Locale.US
        ).parse("01/01/2000")!!.time
        dialog.datePicker.maxDate = Date().time
        dialog.show()
    }

    private fun showTimePicker() {
        // Use the current time as the default values for the picker
        val c = Calendar.getInstance()
        val hour = c.get(Calendar.HOUR_OF_DAY)
        val minute = c.get(Calendar.MINUTE)
        // Passing false gives a 12-hour picker, matching the "hh:mm a" format used in onTimeSet.
        TimePickerDialog(requireContext(), this, hour, minute, false).show()
    }

    /**
     * The free-text field is not saved while typing, so pausing is where its text reaches the
     * report before another step or dialog takes over.
     */
    override fun onPause() {
        super.onPause()
        saveLocation()
    }

    /**
     * Only toggles the free-text field's visibility and leaves its text alone. Which text is kept
     * is decided by saveLocation on the next pause.
     */
    override fun onLocationSelected(id: Int) {
        viewModel.selectLocation(id)
        val report = viewModel.report
        val locationNames = viewModel.options.locations
        if (report.locationIndex == locationNames.size - 1) {
            requireBinding.emailLayout.visibility = View.VISIBLE
        } else {
            requireBinding.emailLayout.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TextInputFormBinding.inflate(inflater, container, false)
        val root = requireBinding.root
        setupToolbar()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * The Calendar starts at the current moment with only the date fields replaced, so the stored
     * Date carries the current time of day. The picked time is stored separately as text by
     * onTimeSet. The month arrives zero-based from the picker, as Calendar expects. The field is
     * reset to the date alone before the time picker opens.
     */
    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        val c = Calendar.getInstance()
        c[Calendar.YEAR] = year
        c[Calendar.MONTH] = month
        c[Calendar.DAY_OF_MONTH] = dayOfMonth
        viewModel.setDate(c.time)
        val simpleDateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        val date: String = simpleDateFormat.format(c.time)
        requireBinding.nameInput.setText(date)
        showTimePicker()
    }

    /**
     * Formats the time as 12-hour text, e.g. hour 14 and minute 5 become "02:05 PM". It is stored
     * as a string in the view model and appended after the date that onDateSet just wrote into the
     * field.
     */
    override fun onTimeSet(view: TimePicker?, hour: Int, minute: Int) {
        val c = Calendar.getInstance()
        c[Calendar.HOUR_OF_DAY] = hour
        c[Calendar.MINUTE] = minute
        val simpleDateFormat = SimpleDateFormat("hh:mm a", Locale.US)
        val time = simpleDateFormat.format(c.time)
        viewModel.setTime(time)
        requireBinding.nameInput.setText("${requireBinding.nameInput.text} $time")
    }

    /**
     * Refreshes on every resume, so the form reflects the report after returning from other steps
     * or from the help dialog.
     */
    override fun onResume() {
        super.onResume()
        updateViews()
    }
}
