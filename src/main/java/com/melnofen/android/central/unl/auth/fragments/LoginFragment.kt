/*
 * Shows a login dialog whose button asks the view model to start login, then opens the returned
 * authorization URI in a browser. The browser redirect comes back as an EventBus
 * AuthRedirectEvent, which is handed to the view model while the fragment is between onStart and
 * onStop. When the view model publishes a user, a LoginEvent is posted and the dialog navigates
 * up. Errors drive an error dialog, and loading state drives a progress indicator. The
 * awaitingRedirect flag ties each browser launch to a button press.
 */
package com.melnofen.android.central.unl.auth.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.binding.ProgressButtonBinding2 as ProgressButtonBinding
import com.melnofen.android.central.unl.auth.models.AuthRedirectEvent
import com.melnofen.android.central.unl.auth.models.LoginEvent
import com.google.android.material.color.MaterialColors
import common.ErrorDialogHost
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import res.ColorIds
import res.DrawableIds
import res.StyleIds
import viewmodel.LoginViewModel

/**
 * A fragment for logging in.
 */
class LoginFragment : DialogFragment(), ErrorDialogHost {

    /**
     * Non-null only between onCreateView and onDestroyView, and every !! access assumes that
     * window.
     */
    private var binding: ProgressButtonBinding? = null
    private val viewModel: LoginViewModel by viewModels()
    /**
     * This is set on a button press and cleared once a URI is handled. A URI that LiveData
     * re-delivers to a new view's observer then does not reopen the browser.
     */
    private var awaitingRedirect = false

    override fun onStart() {
        super.onStart()
        // The fragment is registered only while started. Non-sticky redirect events posted while
        // it is stopped are not received here.
        EventBus.getDefault().register(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, StyleIds.loginDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ProgressButtonBinding.inflate(inflater, container, false)
        val view = binding!!.root

        setupToolbarAndButtons()
        observeAuthUri()
        observeUser()
        observeAuthError()
        observeLoading()

        return view
    }

    private fun setupToolbarAndButtons() {
        val toolbar = binding!!.includedStatus.toolbar
        toolbar.title = "Log In"
        toolbar.setNavigationIcon(DrawableIds.navigationIcon)
        toolbar.setNavigationIconTint(MaterialColors.getColor(toolbar, ColorIds.toolbarIconTint))
        toolbar.setNavigationOnClickListener { findNavController().navigateUp() }

        val buttons = binding!!
        buttons.messageText.text = "Login with your Example Portal account"
        buttons.primaryButton.text = "Log In"
        buttons.primaryButton.setOnClickListener {
            awaitingRedirect = true
            viewModel.startLogin()
        }
    }

    private fun observeAuthUri() {
        viewModel.authUri().observe(viewLifecycleOwner) {
            if (awaitingRedirect) {
                awaitingRedirect = false
                val browserIntent = Intent(Intent.ACTION_VIEW, it)
                startActivity(browserIntent)
            }
        }
    }

    private fun observeAuthError() {
        viewModel.authError().observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let { exception ->
                showErrorDialog(exception, requireContext())
            }
        }
    }

    private fun observeLoading() {
        viewModel.isLoading().observe(viewLifecycleOwner) { loading ->
            if (loading) {
                binding!!.progressIndicator.show()
            }
            else {
                binding!!.progressIndicator.hide()
            }
        }
    }

    private fun observeUser() {
        viewModel.user().observe(viewLifecycleOwner) { user ->
            EventBus.getDefault().post(LoginEvent(user))
            findNavController().navigateUp()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Delivered on the main thread, so the view model call runs there no matter which thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthRedirect(event: AuthRedirectEvent) {
        viewModel.handleRedirect(event.uri)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
