/*
 * Shows the enrollment terms held by TermListViewModel in a RecyclerView, with pull-to-refresh, an
 * empty-list message and error dialogs, and opens the course list for a tapped term. onCreateView
 * inflates the binding, builds the adapter and message, and then subscribes to terms, errors and
 * refreshing state with the view lifecycle owner, so updates reach only the current view. A
 * refresh gesture calls loadTerms, and the view model's requested flag turns the spinner on and
 * off. A back press finishes the hosting activity.
 */
package com.melnofen.android.central.unl.schedule.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import ui.loginprompt.LoginRequiredFragment
import com.melnofen.android.central.unl.schedule.models.Term
import com.google.android.material.color.MaterialColors
import common.Outcome
import common.ErrorDialogHost
import app.binding.ConstraintScreenBinding
import app.binding.ButtonRowBinding as HeaderBarBinding
import res.R
import app.schedule.ui.TermSelectionListener
import app.schedule.ui.TermsAdapter
import app.schedule.viewmodel.TermListViewModel

class TermsFragment : LoginRequiredFragment(), TermSelectionListener, ErrorDialogHost {
    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no views after they
     * are gone. requireBinding throws outside that window.
     */
    private var binding: ConstraintScreenBinding? = null
    private var adapter: TermsAdapter? = null

    private val requireBinding get() = binding!!
    override val viewModel: TermListViewModel by viewModels()

    private fun setupViews() {
        requireBinding.footer.toolbar.title = "Enrollment"
        requireBinding.footer.toolbar.setNavigationIcon(R.drawable.ic_navigation)
        adapter = TermsAdapter(emptyList(), this)
        requireBinding.recyclerView.adapter = adapter
        requireBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        requireBinding.messageText.text = "There are no courses to show"
    }

    private fun observeError() {
        viewModel.errorLiveData.observe(viewLifecycleOwner) {
            showError(it)
        }
    }

    private fun showError(result: Outcome<*>) {
        // A null value means there is nothing to report, so no dialog is shown.
        val exc = result.value as Exception? ?: return
        val context = requireContext()
        showErrorDialog(exc, context)
    }

    private fun observeRefreshing() {
        viewModel.requestedLiveData.observe(viewLifecycleOwner) {
            setRefreshing(it)
        }
    }

    private fun setRefreshing(refreshing: Boolean) {
        requireBinding.refreshLayout.isRefreshing = refreshing
    }

    private fun observeTerms() {
        viewModel.termsLiveData.observe(viewLifecycleOwner) {
            updateTerms(it)
        }
    }

    private fun updateTerms(list: List<Term>) {
        adapter?.setTerms(list)
        // Shows the empty message only when the list has no terms, and the adapter is filled
        // either way.
        requireBinding.messageText.visibility = if (list.isNotEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    private fun setupRefresh() {
        // Runs from onViewCreated rather than onCreateView, because requireView needs the view
        // that onCreateView has already returned.
        val progressColor = MaterialColors.getColor(requireView(), R.attr.refreshBackgroundColor)
        val colors = intArrayOf(
            MaterialColors.getColor(requireView(), R.attr.refreshIndicatorColor)
        )
        requireBinding.refreshLayout.setColorSchemeColors(*colors)
        requireBinding.refreshLayout.setProgressBackgroundColorSchemeColor(progressColor)
        requireBinding.refreshLayout.setOnRefreshListener { refreshTerms() }
    }

    private fun refreshTerms() {
        viewModel.loadTerms()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRefresh()
    }

    /**
     * Binds the header row from the already inflated screen, so it works only while binding is
     * set.
     */
    override fun createBinding(): HeaderBarBinding = HeaderBarBinding.bind(requireBinding.headerBar.root)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Back press closes the hosting activity
        activity?.onBackPressedDispatcher?.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    activity?.finish()
                }
            })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ConstraintScreenBinding.inflate(inflater, container, false)
        // updateTerms uses the adapter and messageText, so setupViews runs before the observers
        // are attached.
        setupViews()
        setupLoginPrompt()
        observeTerms()
        observeError()
        observeRefreshing()
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onTermSelected(position: Int) {
        // Positions with no term are ignored. Otherwise the term's code and name become the
        // termCode and termDesc arguments.
        val term = viewModel.getTermAt(position) ?: return
        findNavController().navigate(TermDirections.actionToCourses(term.code, term.name))
    }

    override val destinationId: Int
        get() = R.id.enrollmentTerms

    companion object
}
