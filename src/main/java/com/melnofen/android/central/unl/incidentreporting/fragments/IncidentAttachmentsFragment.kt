/*
 * Collects the last step of an incident report: the user picks photos and videos, then submits the
 * report built up in the shared view model. The picker result replaces the held file list and
 * updates a count of photos and videos. Submitting sends the report first, keeps the GUID it
 * returns, then starts the attachment upload and navigates on. The upload needs both that GUID and
 * a non-empty selection, so it runs only after a successful submit.
 */
package com.melnofen.android.central.unl.incidentreporting.fragments

import com.esafirm.imagepicker.features.ImagePickerActivity
import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.features.ImagePickerConfig
import com.esafirm.imagepicker.features.cameraonly.CameraOnlyConfig
import com.esafirm.imagepicker.features.common.BaseConfig
import com.google.android.material.color.MaterialColors
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import unl.incidentreporting.client.AttachmentUploader
import unl.incidentreporting.client.IncidentReportRepository
import com.melnofen.android.central.unl.incidentreporting.viewmodel.IncidentReportViewModel
import app.ServiceLocator
import com.melnofen.android.central.unl.R
import app.binding.ProgressButtonBinding
import common.ErrorDialogHost
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.navGraphViewModels
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import java.io.File

class IncidentAttachmentsFragment : Fragment(), ErrorDialogHost {
    private var _binding: ProgressButtonBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the incident reporting nav graph, so this step reads the same report that the
     * earlier steps filled in.
     */
    private val viewModel: IncidentReportViewModel by navGraphViewModels(R.id.incident_reporting_graph)
    /**
     * Replaced, not appended to, on each accepted picker result.
     */
    private var attachments: List<File> = emptyList()
    /**
     * Stays empty until submitReport receives a GUID; uploadAttachments treats empty as "not
     * submitted".
     */
    private var reportGuid: String = ""
    private val reportUploader: IncidentReportRepository = ServiceLocator.incidentReportRepository
    private val attachmentUploader: AttachmentUploader = ServiceLocator.attachmentUploader()
    /**
     * Registered when the fragment is constructed, since activity result callbacks must be
     * registered before the fragment is started.
     */
    private val pickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result -> handlePickerResult(result) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ProgressButtonBinding.inflate(inflater, container, false)
        val view = binding.root

        setUpViews()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view binding so the fragment does not hold the destroyed view.
        _binding = null
    }

    private fun setUpViews() {
        binding.appBar.toolbar.apply {
            title = "Step 6 of 6"
            setNavigationIcon(R.drawable.ic_back)
            setNavigationIconTint(MaterialColors.getColor(this, R.attr.toolbarIconTint))
            setNavigationOnClickListener {
                this@IncidentAttachmentsFragment.findNavController().navigateUp()
            }
        }
        binding.statusText.text = "Attach Photos or Videos"
        binding.titleText.text = getString(R.string.attachments_description)
        // Starts at zero; handlePickerResult rewrites it after each accepted selection.
        binding.subtitleText.text = "Selected: 0 photos and 0 videos"
        binding.primaryButton.apply {
            text = "Select Photos or Videos"
            setOnClickListener { launchPicker() }
        }
        binding.secondaryButton.apply {
            text = "Submit Report"
            setOnClickListener { submitReport() }
        }
    }

    private fun navigateToNext() {
        findNavController().navigate(R.id.action_incident_submitted)
    }

    private fun launchPicker() {
        val config = ImagePickerConfig().apply {
            theme = R.style.image_picker_theme
            isIncludeVideo = true
            // Picking more than this many items is not allowed by the picker.
            limit = 100
            imageTitle = "Tap to Select"
            isShowCamera = false
            // No earlier selection is preselected, so each pick starts fresh and its result
            // replaces the whole list.
            selectedImages = ArrayList()
        }

        pickerLauncher.launch(buildPickerIntent(requireContext(), config))
    }

    private fun handlePickerResult(result: ActivityResult) {
        val intent = result.data
        // A cancelled pick or a missing intent leaves the previous selection and counts unchanged.
        if (result.resultCode != Activity.RESULT_OK || intent == null) {
            return
        }

        val images = ImagePicker.getImages(intent).orEmpty()
        attachments = images.map { File(it.path) }
        // Files are classed by the MIME type their extension maps to, for example "a.jpg" gives
        // "image/jpeg" and counts as a photo. An extension with no mapping counts as neither, so
        // the two counts may sum to less than the list size.
        val photoCount = attachments.count {
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.extension)
            mimeType?.startsWith("image", ignoreCase = true) == true
        }
        val videoCount = attachments.count {
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.extension)
            mimeType?.startsWith("video", ignoreCase = true) == true
        }
        binding.subtitleText.text = "Selected: $photoCount photos and $videoCount videos"
    }

    private fun submitReport() {
        // Taken when the button is pressed, so it includes everything entered on the earlier
        // steps.
        val report = viewModel.getReport()
        binding.progressIndicator.show()

        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // If submit throws, no GUID is stored, and the upload and navigation are skipped.
                reportGuid = reportUploader.submitReport(report)
                // Only launches the upload and returns at once, so navigation does not wait for
                // the files to finish.
                uploadAttachments()
                navigateToNext()
            } catch (error: Exception) {
                // Once cancelled with the view, neither that nor a failure after it is shown.
                ensureActive()
                showErrorDialog(error, requireContext())
            } finally {
                // The view may be gone by now, when the work was cancelled with it.
                _binding?.progressIndicator?.hide()
            }
        }
    }

    // Runs in the activity's scope so the upload is not tied to this fragment's view.
    private fun uploadAttachments() {
        // Both the GUID returned by submit and a non-empty selection are required.
        if (reportGuid.isEmpty() || attachments.isEmpty()) return
        // When the fragment is no longer attached, no upload is started.
        val host = activity ?: return
        host.lifecycleScope.launch {
            try {
                attachmentUploader.uploadAttachments(attachments, reportGuid)
            } catch (e: Exception) {
                // Shown on the activity, since this fragment has left once the report was sent;
                // once cancelled with the activity, neither that nor a failure after it is shown.
                ensureActive()
                showErrorDialog(e, host)
            }
        }
    }

    private fun buildPickerIntent(context: Context, config: BaseConfig): Intent {
        val intent = Intent(context, ImagePickerActivity::class.java)
        // The config is stored under the simple name of its own class. Any other BaseConfig
        // subtype adds no extra, and the activity is started with no configuration at all.
        when (config) {
            is ImagePickerConfig -> intent.putExtra(ImagePickerConfig::class.java.simpleName, config)
            is CameraOnlyConfig -> intent.putExtra(CameraOnlyConfig::class.java.simpleName, config)
            else -> {}
        }
        return intent
    }
}
