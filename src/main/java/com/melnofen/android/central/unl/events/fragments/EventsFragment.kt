/*
 * Shows a swipe-to-refresh list of events and opens an event's details when a row is tapped.
 * onCreateView inflates the binding, sets up the toolbar and list, and subscribes to the view
 * model's events, error and loading streams against the view's lifecycle. onViewCreated then wires
 * pull-to-refresh to viewModel.refresh(). The binding lives only between onCreateView and
 * onDestroyView, and row clicks turn a position into a navigation action through the view model.
 */
package com.melnofen.android.central.unl.events.fragments

import adapters.EventsAdapter
import adapters.OnEventClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.color.MaterialColors
import common.ErrorDialogHost
import app.binding.RefreshListBinding
import res.ColorIds
import res.DrawableIds
import viewmodels.EventsViewModel

class EventsFragment : Fragment(), OnEventClickListener, ErrorDialogHost {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment does not keep a destroyed
     * view hierarchy.
     */
    private var binding: RefreshListBinding? = null
    private var adapter: EventsAdapter? = null

    private val viewModel: EventsViewModel by viewModels()

    /**
     * Throws IllegalStateException if called before onCreateView or after onDestroyView.
     */
    private fun requireBinding(): RefreshListBinding {
        return checkNotNull(binding)
    }

    private fun setupToolbar() {
        requireBinding().footer.toolbar.apply {
            title = "Events"
            setNavigationIcon(DrawableIds.navigation_icon)
            setNavigationIconTint(
                MaterialColors.getColor(this, ColorIds.icon_tint)
            )
            setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * Called from onViewCreated because requireView() needs the view that onCreateView has already
     * returned; inside onCreateView it would throw.
     */
    private fun setupSwipeRefresh() {
        requireBinding().refreshLayout.apply {
            val colorResValue = MaterialColors.getColor(
                requireView(),
                ColorIds.refresh_color
            )
            val bgColorScheme = MaterialColors.getColor(
                requireView(),
                ColorIds.refresh_background
            )
            setColorSchemeColors(colorResValue)
            setProgressBackgroundColorSchemeColor(bgColorScheme)
            setOnRefreshListener { viewModel.refresh() }
        }
    }

    private fun setupRecyclerView() {
        // The adapter starts with an empty list, and observeEvents fills it through submitList.
        adapter = EventsAdapter(
            events = emptyList(),
            onEventClickListener = this@EventsFragment
        )
        requireBinding().recyclerView.apply {
            this.adapter = this@EventsFragment.adapter
            layoutManager = LinearLayoutManager(this@EventsFragment.context)
        }
    }

    private fun observeEvents() {
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed; the safe call
        // skips an update if the adapter has not been created.
        viewModel.events.observe(viewLifecycleOwner) { data ->
            adapter?.run { submitList(data) }
        }
    }

    private fun observeError() {
        viewModel.error.observe(viewLifecycleOwner) { result ->
            result.value?.run {
                showError(this, requireContext())
            }
        }
    }

    private fun observeLoading() {
        viewModel.loading.observe(viewLifecycleOwner) { refreshing ->
            requireBinding().refreshLayout.isRefreshing = refreshing
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = RefreshListBinding.inflate(inflater, container, false)
        val rootView: View = requireBinding().root
        setupToolbar()
        setupRecyclerView()
        // Observers are registered after setupRecyclerView so the adapter exists when the first
        // list is delivered; otherwise the safe call would drop it.
        observeEvents()
        observeError()
        observeLoading()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSwipeRefresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onItemClick(position: Int) {
        // A null result from getEvent leaves the screen unchanged.
        viewModel.getEvent(position)?.let { event ->
            val action = EventsFragmentDirections.actionToEventDetails(event)
            findNavController().navigate(action)
        }
    }
}
