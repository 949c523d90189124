/*
 * Shows the exam registrations from ExamListViewModel in a swipe-to-refresh list and opens a
 * registration's details when its row is tapped. onCreateView inflates the binding, sets up the
 * toolbar and adapter, and attaches observers for the view model's registrations, errors and
 * loading LiveData. onViewCreated then adds the refresh listener and calls the view model's
 * onInitialize. The binding is set only from onCreateView until onDestroyView.
 */
package com.melnofen.android.central.unl.examcommons.fragments

import adapters.ListItemClickListener
import adapters.RegistrationAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ButtonRowBinding
import app.binding.SwipeListBinding2
import com.melnofen.android.central.unl.examcommons.models.ExamRegistration
import com.google.android.material.color.MaterialColors
import common.ErrorDialogHost
import common.Outcome as Resource
import exam.ui.ExamListViewModel
import resources.ColorIds
import resources.DrawableIds
import resources.ViewIds
import ui.loginprompt.LoginRequiredFragment

class ExamRegistrationsFragment : LoginRequiredFragment(), ListItemClickListener, ErrorDialogHost {

    companion object {}


    override val destinationId = ViewIds.examRegistrationsFragment


    // ViewModel

    override val viewModel: ExamListViewModel by viewModels()


    // View Binding

    private var _binding: SwipeListBinding2? = null
    /**
     * This throws when read before onCreateView or after onDestroyView, because _binding is null
     * then.
     */
    private val binding get() = _binding!!

    /**
     * It reads binding, so it only works while the view exists.
     */
    override fun createBinding(): ButtonRowBinding =
        ButtonRowBinding.bind(binding.buttonRow.root)


    // Adapter

    private var adapter: RegistrationAdapter? = null


    // Fragment Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Passing false leaves attaching the returned root to the fragment framework.
        _binding = SwipeListBinding2.inflate(inflater, container, false)
        // The layout's other bar and list are the courses' and notifications'
        binding.root.findViewById<View>(ViewIds.footer).visibility = View.GONE
        binding.refreshLayout.removeView(binding.root.findViewById(ViewIds.recyclerView))

        // setupToolbar also creates the adapter that applyRegistrations fills. The observers are
        // tied to viewLifecycleOwner, so they stop together with the view.
        setupToolbar()
        setupLoginPrompt()
        observeRegistrations()
        observeErrors()
        observeRefreshing()

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This step sits here because setupSwipeRefresh calls requireView(), which throws until
        // onCreateView has returned the view.
        setupSwipeRefresh()
        viewModel.onInitialize()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the view tree, and any binding access after this throws
        // until the next onCreateView.
        _binding = null
    }


    // Setup Functions

    private fun setupToolbar() {
        binding.appBar.toolbar.apply {
            title = "Exams"

            setNavigationIcon(DrawableIds.navigationIcon)
            setNavigationIconTint(MaterialColors.getColor(this, ColorIds.toolbarIconColor))
            setNavigationOnClickListener { navigateUp() }
        }

        // The adapter starts empty and gets its rows from applyRegistrations. This fragment, as
        // ListItemClickListener, receives the row taps.
        adapter = RegistrationAdapter(mutableListOf(), this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        binding.titleText.text = "You have no upcoming exam registrations"
    }

    private fun navigateUp() {
        findNavController().navigateUp()
    }

    private fun observeRegistrations() {
        viewModel.registrations.observe(viewLifecycleOwner) {
            applyRegistrations(it)
        }
    }

    /**
     * The empty-state text shows only when the list is empty: 0 items make it VISIBLE and 3 items
     * make it GONE.
     */
    private fun applyRegistrations(list: List<ExamRegistration>) {
        adapter?.setItems(list)
        binding.titleText.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun observeErrors() {
        viewModel.errors.observe(viewLifecycleOwner) {
            showFetchError(it)
        }
    }

    /**
     * An error dialog appears only when getContent() returns a non-null exception, and a null
     * result shows nothing.
     */
    private fun showFetchError(result: Resource<Exception>) {
        result.getContent()?.let {
            showError(it, requireContext())
        }
    }

    private fun observeRefreshing() {
        viewModel.loading.observe(viewLifecycleOwner) {
            applyRefreshing(it)
        }
    }

    /**
     * The spinner follows the loading flag, so it clears once loading turns false, whatever
     * started the load.
     */
    private fun applyRefreshing(refreshing: Boolean) {
        binding.refreshLayout.isRefreshing = refreshing
    }

    private fun setupSwipeRefresh() {
        binding.refreshLayout.apply {
            // One colour is wrapped in an array so it can be spread into the vararg setter.
            val color = intArrayOf(MaterialColors.getColor(requireView(), ColorIds.refreshIndicatorColor))

            setColorSchemeColors(*color)
            setProgressBackgroundColorSchemeColor(MaterialColors.getColor(requireView(), ColorIds.refreshBackgroundColor))
            setOnRefreshListener { refreshRegistrations() }
        }
    }

    private fun refreshRegistrations() {
        // A swipe reloads through the view model, and the results come back through the
        // registrations, errors and loading observers.
        viewModel.loadRegistrations()
    }


    // ListItemClickListener

    override fun onItemClick(position: Int) {
        // If getRegistration returns null for the tapped position, nothing happens. Otherwise the
        // registration's id is passed to the details screen.
        viewModel.getRegistration(position)?.let {
            val action = ExamRegistrationsDirections.createAction(registrationID = it.id)
            findNavController().navigate(action)
        }
    }

}
