/*
 * Shows the incident types as a tappable list under a pull-to-refresh spinner, as step 1 of the
 * report. Each resume and each pull fetches the code tables from the repository, hands them to the
 * view model shared across the report graph, and fills the adapter with the types sorted by
 * display order. Tapping a row passes its index to the view model and moves to the next step. The
 * binding lives from onCreateView to onDestroyView, and the adapter must exist before onResume
 * first loads, which holds because setupToolbar creates it in onCreateView.
 */
package com.melnofen.android.central.unl.incidentreporting.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.RecyclerRefreshBinding
import com.melnofen.android.central.unl.incidentreporting.core.ColorIds
import com.melnofen.android.central.unl.incidentreporting.core.DrawableIds
import app.ServiceLocator
import com.melnofen.android.central.unl.incidentreporting.core.ViewIds
import com.melnofen.android.central.unl.incidentreporting.models.IncidentType
import common.ErrorDialogHost
import com.melnofen.android.central.unl.incidentreporting.ui.ChoiceListener
import com.melnofen.android.central.unl.incidentreporting.ui.IncidentTypeAdapter
import com.melnofen.android.central.unl.incidentreporting.viewmodel.IncidentReportViewModel
import com.google.android.material.color.MaterialColors
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

class IncidentTypesFragment : Fragment(), ChoiceListener, ErrorDialogHost {
    private var binding: RecyclerRefreshBinding? = null
	private var adapter: IncidentTypeAdapter? = null
    private val repository = ServiceLocator.incidentReportRepository

    // The view model is scoped to the incident report navigation graph and shared by its steps
    private val navEntry = lazy {
        // Resolved on first view model use; getBackStackEntry throws IllegalArgumentException if
        // the incident report graph is not on the back stack.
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
     * Throws IllegalStateException outside the span from onCreateView to onDestroyView, when the
     * binding is null.
     */
    private fun requireBinding(): RecyclerRefreshBinding = checkNotNull(binding)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = RecyclerRefreshBinding.inflate(inflater, container, false)
        val layout = requireBinding().root

        setupToolbar()

        return layout
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from a later step refetches and refills the list.
        loadIncidentTypes()
    }

    override fun onItemSelected(index: Int) {
        // Records the choice in the shared view model before navigating away.
        viewModel.selectType(index)
        findNavController().navigate(ViewIds.actionIncidentTypesNext)
    }

    private fun loadIncidentTypes() {
        // Shown before the coroutine starts; the finally block below clears it.
        requireBinding().refreshLayout.isRefreshing = true

        // Tied to the view's lifecycle, so the fetch is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val input = repository.fetchCodeTables()
                viewModel.setInput(input)

                // The sort is stable, so types with equal display order keep the order the code
                // tables gave them; for example, orders 2, 1, 2 come out as 1, 2, 2.
                val types = input.incidentTypes.sortedWith(IncidentTypeComparator())
                adapter?.setItems(types)
            } catch (ex: Exception) {
                // Once cancelled with the view, neither that nor a failure after it is shown.
                ensureActive()
                showError(ex, requireContext())
            } finally {
                // Clears the spinner on both success and failure; once the view is gone there is
                // none to clear.
                binding?.refreshLayout?.isRefreshing = false
            }
        }
    }

    private fun setupToolbar() {
        val toolbar = requireBinding().includedStatus.toolbar
        toolbar.title = "Step 1 of 6"
        toolbar.setNavigationIcon(DrawableIds.navigationBack)
        toolbar.setNavigationIconTint(
            MaterialColors.getColor(
                toolbar,
                ColorIds.toolbarIcon
            )
        )
        toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // Starts empty; loadIncidentTypes fills it after each fetch, and taps come back through
        // onItemSelected.
        adapter = IncidentTypeAdapter(
            title = "Select an Incident Type",
            items = emptyList(),
            radio = false,
            selectedIndex = -1,
            onItemSelected = this,
        )

        val recycler = requireBinding().recyclerList
        recycler.adapter = adapter
        recycler.layoutManager = LinearLayoutManager(context)
    }

    private fun setupRefresh() {
        // Reads theme attributes through the view, so this must run after the view exists, which
        // onViewCreated guarantees.
        val cyan = MaterialColors.getColor(
            requireView(),
            ColorIds.refreshIndicator
        )
        val gray = MaterialColors.getColor(
            requireView(),
            ColorIds.refreshBackground
        )
        requireBinding().refreshLayout.apply {
            setColorSchemeColors(cyan)
            setProgressBackgroundColorSchemeColor(gray)

            // A pull reuses the same load path as onResume, including its spinner and error
            // handling.
            setOnRefreshListener {
                loadIncidentTypes()
            }
        }
    }

    private class IncidentTypeComparator : Comparator<IncidentType> {
        override fun compare(
            o1: IncidentType,
            o2: IncidentType
        ): Int {
            // compareValues puts a null display order before any non-null one.
            return compareValues(o1.displayOrder, o2.displayOrder)
        }
    }
}
