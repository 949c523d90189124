/*
 * Base fragment for screens that need a signed-in user. It fills a button row with a login prompt
 * that navigates to the login screen, and hides the row while the user is logged in. Subclasses
 * must call setupLoginPrompt once their view exists, because it observes with viewLifecycleOwner.
 * The fragment is registered on EventBus between onStart and onStop. Both onStart and a
 * LoginSuccessEvent refresh the view model's login state, which the observer turns into the row's
 * visibility.
 */
package ui.loginprompt

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.binding.ButtonRowBinding
import com.melnofen.android.central.unl.auth.models.LoginSuccessEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import viewmodel.LoginStateViewModel

abstract class LoginRequiredFragment : Fragment() {

    private var _binding: ButtonRowBinding? = null
    /**
     * Throws if read before setupLoginPrompt or after onDestroyView.
     */
    private val binding get() = _binding!!

    // Subclasses must provide their own viewModel instance
    abstract val viewModel: LoginStateViewModel

    // Subclasses must create and return their ButtonRowBinding
    protected abstract fun createBinding(): ButtonRowBinding

    // Subclasses specify the destination to navigate to
    protected abstract val destinationId: Int

    /**
     * The binding must exist before bindLoginPrompt and the observer, which both read it.
     */
    fun setupLoginPrompt() {
        _binding = createBinding()
        bindLoginPrompt()
        observeLoginState()
    }

    private fun bindLoginPrompt() {
        binding.apply {
            labelText.text = "You must be logged in to use this feature"
            actionButton.text = "Log In"
            actionButton.setOnClickListener { v: View -> navigateToLogin(v) }
        }
    }

    private fun navigateToLogin(view: View) {
        findNavController().navigate(app.ViewIds.loginFragment)
    }

    private fun observeLoginState() {
        viewModel.loginState.observe(viewLifecycleOwner) { isLoggedIn ->
            updateLoginVisibility(isLoggedIn)
        }
    }

    private fun updateLoginVisibility(isLoggedIn: Boolean) {
        binding.root.apply {
            visibility = if (isLoggedIn) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }
    }

    override fun onStart() {
        super.onStart()
        viewModel.refreshLoginState()
        EventBus.getDefault().register(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the destroyed view is not held while the fragment instance lives on.
        _binding = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginSuccess(event: LoginSuccessEvent) {
        viewModel.refreshLoginState()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }
}
