/*
 * Shows one exam registration, chosen by the examId navigation argument, and lets the user request
 * a locker for it. onCreate passes the id to ExamDetailViewModel and initializes it. onCreateView
 * inflates the binding, sets up the toolbar and button, then observes the registration, locker,
 * error and loading data through viewLifecycleOwner, so these observers stop with the view.
 * _binding exists only between onCreateView and onDestroyView.
 */
package com.melnofen.android.central.unl.examcommons.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.melnofen.android.central.unl.examcommons.models.ExamRegistration
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import args.ExamRegistrationDetailsArgs
import exam.ui.ExamDetailViewModel
import app.binding.ButtonRowBinding
import app.binding.ProgressDetailBinding
import resources.ColorIds
import resources.DrawableIds
import resources.StyleIds
import resources.ViewIds
import common.ErrorDialogHost
import ui.loginprompt.LoginRequiredFragment
import java.text.SimpleDateFormat
import java.util.Locale

class ExamRegistrationDetailsFragment : LoginRequiredFragment(), ErrorDialogHost {
    private val args by navArgs<ExamRegistrationDetailsArgs>()

    override val viewModel: ExamDetailViewModel by viewModels()

    private var _binding: ProgressDetailBinding? = null
    /**
     * binding is only valid between onCreateView and onDestroyView. Outside that window it throws
     * a NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * This reads binding, so calling it outside the onCreateView to onDestroyView window throws.
     */
    override fun createBinding(): ButtonRowBinding = ButtonRowBinding.bind(binding.headerBar.root)

    override val destinationId: Int
        get() = ViewIds.examRegistrationDetailsFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Because this runs in onCreate, it runs once per fragment instance, not each time the
        // view is recreated.
        viewModel.setExamId(args.examId)
        viewModel.onInitialize()
    }

    private fun setupViews() {
        binding.footer.toolbar.also { toolbar ->
            toolbar.title = "Exam"
            toolbar.setNavigationIcon(DrawableIds.navigationIcon)
            toolbar.setNavigationIconTint(MaterialColors.getColor(toolbar, ColorIds.toolbarTint))
            toolbar.setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }
        binding.actionButton.text = "Request Locker"
        binding.actionButton.setOnClickListener {
            viewModel.requestLocker()
        }
        // The button starts hidden; observeRegistration shows it once a registration arrives.
        binding.actionButton.visibility = View.GONE
    }

    private fun observeRegistration() {
        viewModel.registration.observe(viewLifecycleOwner) { registration: ExamRegistration ->
            binding.also { views ->
                views.textView3.text = registration.title
                views.titleText.text = registration.courseTitle
                // Locale.US keeps month names and AM/PM in English on any device. hh is a
                // zero-padded 12-hour clock, so 2:05 PM shows as 02:05 PM.
                val formatter = SimpleDateFormat("MMMM dd yyyy hh:mm a", Locale.US)
                views.textView2.text = "${formatter.format(registration.startTime)} (${registration.duration} minutes)"
                views.labelText.text = registration.location
                views.textView.text = registration.locker
                views.subtitleText.text = registration.description ?: "No description"
                // joinToString puts a newline, space and bullet between items but not before the
                // first, so ["Calculator", "Notes"] shows "Calculator" and then a line " • Notes".
                views.detailText.text = if (registration.approvedMaterials.isNotEmpty()) registration.approvedMaterials.joinToString("\n ${Char(0x2022)}") else "No materials allowed"
                // Only a value equal to false hides the button; any other value shows it.
                views.actionButton.visibility = if (registration.canRequestLocker == false) View.GONE else View.VISIBLE
            }
        }
    }

    private fun observeLockerNumber() {
        viewModel.locker.observe(viewLifecycleOwner) { lockerNumber ->
            MaterialAlertDialogBuilder(requireContext(), StyleIds.alertDialog)
                .setTitle("Locker Assigned")
                .setMessage("Your locker number is $lockerNumber")
                .setPositiveButton("Okay", null)
                .show()
        }
    }

    private fun observeError() {
        viewModel.error.observe(viewLifecycleOwner) { result ->
            val e = result.error

            // Emissions whose error is null are ignored and show no dialog.
            if (e != null) {
                showErrorDialog(e, requireContext())
            }
        }
    }

    private fun observeLoading() {
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (loading) binding.progressIndicator.show()
            else binding.progressIndicator.hide()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        _binding = ProgressDetailBinding.inflate(inflater, container, false)

        setupViews()
        setupLoginPrompt()
        observeRegistration()
        observeLockerNumber()
        observeError()
        observeLoading()

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Clearing the reference lets the view hierarchy be released while the fragment lives on;
        // any later binding access throws.
        _binding = null
    }

    companion object
}
