package com.melnofen.android.central.unl.safety.fragments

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
import app.binding.ScrollableButtonFormBinding
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.ColorIds
import app.DrawableIds
import app.StringIds
import app.StyleIds

/**
 * Safety fragment displays emergency contacts.
 * The contacts can be called by pressing their respective button or a text can be opened by pressing the respective
 * secondary buttons.
 */
class SafetyFragment : Fragment() {

    /**
     * Set only between onCreateView and onDestroyView.
     */
    private var binding: ScrollableButtonFormBinding? = null

    /**
     * The permission callback gets only a boolean, so the chosen contact is kept here for
     * placeCall to read. It is not cleared after a call.
     */
    private var pendingRequestCode: Int? = null

    /**
     * Permission launcher. Displays a permission message. If the user agrees then the system phone app is launched.
     * If the user denies then a message is displayed indicating the phone call was not made.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean -> 
        if (isGranted) {
            // Reached only after a grant, because ACTION_CALL throws a SecurityException without
            // CALL_PHONE.
            placeCall()
        } else {
            showPermissionDeniedDialog()
        }
    }

    /**
     * Verifies call permission and launches it if granted. If permission is not granted it will prompt a permission
     * dialog if the user has not denied it permanently. If the user has denied permission permanently a dialog is
     * displayed.
     */
    private fun ensureCallPermission() {
        // Granted: call at once. Previously denied: show the settings dialog instead of asking
        // again. Otherwise, ask. After a permanent denial the request returns false at once, so
        // the launcher callback shows the same dialog.
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            placeCall()
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)) {
            showPermissionDeniedDialog()
        } else {
            permissionLauncher.launch(Manifest.permission.CALL_PHONE)
        }
    }

    /**
     * Gets binding for scrollable button form.
     * @return [ScrollableButtonFormBinding]
     */
    private fun getBinding() = binding!!

    /**
     * Sets up views.
     */
    private fun setupViews() {
        getBinding().includedItem.toolbar.apply {
            title = "Emergency Contacts"
            setNavigationIcon(DrawableIds.navigationIcon)
            setNavigationIconTint(MaterialColors.getColor(this, ColorIds.navigationIconTint))
            setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }
        getBinding().apply {
            bodyText.text = "Medical or Safety Emergency"
            subtitleText.text = getString(StringIds.medicalEmergencyDetails)
            secondButton.apply {
                text = "Call 911"
                setOnClickListener {
                    // Call codes 100, 300, 500 and 600 must match the cases in placeCall, or the
                    // press does nothing.
                    requestCall(100)
                }
            }
            primaryButton.apply {
                text = "Text 911"
                setOnClickListener {
                    // Text codes 200 and 400 must match the cases in sendText.
                    sendText(200)
                }
            }
            footerText.text = "Riverton Police Non-Emergency"
            captionText.text = getString(StringIds.policeNonEmergencyDetails)
            thirdButton.apply {
                text = "Call Riverton PD"
                setOnClickListener {
                    requestCall(300)
                }
            }
            secondaryButton.apply {
                text = "Text Riverton PD"
                setOnClickListener {
                    sendText(400)
                }
            }
            titleText.text = "Mental Health Emergency"
            fourthButton.apply {
                text = "Call Suicide & Crisis Lifeline"
                setOnClickListener {
                    requestCall(500)
                }
            }
            firstButton.apply {
                text = "Call CAPS"
                setOnClickListener {
                    requestCall(600)
                }
            }
        }
    }

    /**
     * Sets request code and verifies permission.
     * @param code Int
     */
    private fun requestCall(code: Int) {
        pendingRequestCode = code
        ensureCallPermission()
    }

    /**
     * Displays a permission denied dialog. The user can click the Okay button to close the alert.
     */
    private fun showPermissionDeniedDialog() {
        MaterialAlertDialogBuilder(requireContext(), StyleIds.alertDialogTheme).apply {
            setTitle("Phone Call Permission")
            setMessage("The app does not have permission to start a phone call. Please go to system settings to grant the permission before starting a call from this app or manually start a call from the Phone app.")
            setPositiveButton("Okay", null)
        }.show()
    }

    /**
     * Places a call to an emergency contact.
     */
    private fun placeCall() {
        // Any code without a case gives null, and no call is started.
        val uri = when (pendingRequestCode) {
            // call 911
            100 -> {
                "tel:911"
            }
            // call police
            300 -> {
                "tel:15555550102"
            }
            // call emotional crisis line
            500 -> {
                "tel:988"
            }
            // call caps
            600 -> {
                "tel:15555550101"
            }
            else -> {
                null
            }
        }
        uri?.let {
            val callIntent = Intent(Intent.ACTION_CALL).apply {
                data = Uri.parse(it)
            }
            startActivity(callIntent)
        }
    }

    /**
     * Opens the SMS app and populates the "to" field with the respective contact.
     * The user can enter a message and send an SMS text.
     * @param code Int
     */
    private fun sendText(code: Int) {
        val uri = when (code) {
            // text 911
            200 -> {
                "smsto:911"
            }
            // text police
            400 -> {
                "smsto:15555550103"
            }
            else -> {
                null
            }
        }
        uri?.let {
            // SENDTO with an smsto: URI opens the messaging app with the recipient filled in and
            // needs no SMS permission.
            val textIntent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse(it)
            }
            startActivity(textIntent)
        }
    }

    /**
     * Initializes views after creation.
     * @param view [View]
     * @param savedInstanceState [Bundle]
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Inflates layout.
     * @param inflater [LayoutInflater]
     * @param container [ViewGroup]
     * @param savedInstanceState [Bundle]
     * @return [View]
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ScrollableButtonFormBinding.inflate(inflater, container, false)
        val layout = getBinding().root
        // Runs after binding is assigned, since setupViews reads it through getBinding.
        setupViews()
        return layout
    }

    /**
     * Nulls binding value.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the reference is dropped to release the view
        // hierarchy.
        binding = null
    }
}
