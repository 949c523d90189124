/*
 * Shows a two-column grid of welcome events with a Filter button and a My Events button, and
 * passes sign-up taps to a view model. The view model owns the event list, the chosen tag ids and
 * the errors. The fragment only observes its LiveData and redraws the list, the filter label, the
 * filter button's visibility and error dialogs. Filter choices come back as a fragment result
 * under a request key and are applied to the view model.
 */
package com.melnofen.android.central.unl.lorvebex.fragments

import app.lorvebex.ui.WelcomeEventSignupAdapter
import app.lorvebex.ui.WelcomeEventSignupListener
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ButtonListBinding2
import com.melnofen.android.central.unl.lorvebex.models.WelcomeEvent
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.color.MaterialColors
import common.Failure
import common.ErrorDialogHost
import resources.ColorIds
import resources.DrawableIds
import resources.ViewIds
import data.lorvebex.LorveBexViewModel

/**
 * Acts as its own adapter listener, so the adapter's row, add and remove callbacks land in
 * onItemClicked, onAddRequested and onRemoveRequested.
 */
class LorveBexFragment :
    Fragment(),
    ErrorDialogHost,
    WelcomeEventSignupListener {

    /**
     * Non-null only between onCreateView and onDestroyView. Reading requireBinding outside that
     * window throws a NullPointerException.
     */
    private var binding: ButtonListBinding2? = null

    /**
     * Use this only while a view exists: the !! makes an early or late access crash at once
     * instead of doing nothing.
     */
    private val requireBinding: ButtonListBinding2
        get() = binding!!

    /**
     * Scoped to this fragment rather than to its view, so the selection and filter outlive view
     * recreation.
     */
    private val viewModel: LorveBexViewModel by viewModels()

    /**
     * Null until setupViews runs; updateEventList reaches it with ?. so an emission without an
     * adapter is dropped.
     */
    private var adapter: WelcomeEventSignupAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate rather than with the view, so a result sent while this fragment
        // is in the back stack is delivered once it is started again.
        registerFilterResultListener()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ButtonListBinding2.inflate(inflater, container, false)
        val root = requireBinding.root
        // the layout's other bar, buttons and list are the Polls tab's
        listOf(ViewIds.footer, ViewIds.row, ViewIds.refreshLayout).forEach { root.findViewById<View>(it).visibility = View.GONE }
        // Views and the adapter must exist before the observers below attach, because their
        // callbacks write straight into them.
        setupViews()
        viewModel.refreshSelections()
        observeEvents()
        observeErrors()
        observeFilterVisibility()
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onItemClicked(position: Int) {
        // A position the view model cannot resolve returns null and the tap is ignored.
        val event = viewModel.getEventAt(position) ?: return
        navigateToEventDetails(event)
    }

    override fun onAddRequested(event: WelcomeEvent) {
        viewModel.selectEvent(event)
    }

    override fun onRemoveRequested(event: WelcomeEvent) {
        viewModel.deselectEvent(event)
    }

    private fun registerFilterResultListener() {
        setFragmentResultListener("welcome_events_request_key") { requestKey, bundle ->
            onFilterResult(requestKey, bundle)
        }
    }

    private fun setupViews() {
        requireBinding.primaryButton.apply {
            text = "Filter"
            setOnClickListener { navigateToFilter() }
        }
        requireBinding.secondaryButton.apply {
            text = "My Events"
            setOnClickListener { navigateToMyEvents() }
        }
        adapter = WelcomeEventSignupAdapter(emptyList(), this)
        requireBinding.recyclerList.adapter = adapter
        val manager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        requireBinding.recyclerList.layoutManager = manager
        requireBinding.recyclerList.addItemDecoration(GridSpacingDecoration())
    }

    private fun navigateToEventDetails(event: WelcomeEvent) {
        val action = LorveBexFragmentDirections.actionLorveBexToWelcomeEventDetails(event)
        findNavController().navigate(action)
    }

    private fun navigateToFilter() {
        // Sends every known tag together with the ids currently applied, so the filter screen
        // receives both the options and the present choice.
        val tags = viewModel.tags.toTypedArray()
        val filteredTags = viewModel.filterTagIds.toIntArray()
        val action = LorveBexFragmentDirections.actionLorveBexToLorveBexFilter(
            tags,
            filteredTags
        )
        findNavController().navigate(action)
    }

    private fun navigateToMyEvents() {
        // Copies the list into an array because the destination argument is an
        // Array<WelcomeEvent>.
        val events = viewModel.events.toTypedArray()
        val action = LorveBexFragmentDirections.actionLorveBexToMyLorveBex(events)
        findNavController().navigate(action)
    }

    private fun observeEvents() {
        viewModel.filteredEvents.observe(viewLifecycleOwner) { events ->
            updateEventList(events)
        }
    }

    private fun updateEventList(events: List<WelcomeEvent>) {
        adapter?.setEvents(events)
        // The count is read from the view model each time the list changes. For example, three
        // chosen tags give "Filter: 3" and none gives plain "Filter".
        val filterCount = viewModel.filterTagIds.size
        when (filterCount) {
            0 -> requireBinding.primaryButton.text = "Filter"
            else -> requireBinding.primaryButton.text = "Filter: $filterCount"
        }
    }

    private fun observeErrors() {
        viewModel.errors.observe(viewLifecycleOwner) { result ->
            handleError(result)
        }
    }

    private fun handleError(result: Failure) {
        // A null from consumeContent means there is nothing to show, so no dialog opens.
        val exception = result.consumeContent() ?: return
        showErrorDialog(exception, requireContext())
    }

    private fun observeFilterVisibility() {
        viewModel.hasTags.observe(viewLifecycleOwner) { hasTags ->
            updateFilterVisibility(hasTags)
        }
    }

    private fun updateFilterVisibility(visible: Boolean) {
        when (visible) {
            // GONE rather than INVISIBLE, so the button takes no space while there are no tags.
            true -> requireBinding.primaryButton.visibility = View.VISIBLE
            else -> requireBinding.primaryButton.visibility = View.GONE
        }
    }

    private fun onFilterResult(requestKey: String, bundle: Bundle) {
        // A bundle without the int array leaves the current filter unchanged.
        val savedIds = bundle.getIntArray("filtered_tags_key")?.toList()
        savedIds ?: return
        // An empty selection means the filter was cleared
        when (savedIds.isEmpty()) {
            true -> viewModel.clearFilter()
            else -> viewModel.filterByTagIds(savedIds)
        }
    }

    // Splits the horizontal gap between the two grid columns and spaces rows apart
    private class GridSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Even adapter positions get a right offset and odd ones a left offset, to suit the
            // two spans set in setupViews. Position 0 gets right = 8 and position 1 gets left = 8,
            // so the two columns sit 16 apart. NO_POSITION (-1) gives -1 % 2 == -1 and takes the
            // left offset.
            val position = parent.getChildAdapterPosition(view)
            val spacing = 8
            when (position % 2 == 0) {
                true -> outRect.right = spacing
                else -> outRect.left = spacing
            }
            // Every item gets 16 above it, including those in the first row.
            outRect.top = spacing * 2
        }
    }

    /**
     * Reads requireBinding, so it must only be called while the view exists, as onViewCreated
     * does.
     */
    private fun setupToolbar(title: String) {
        val toolbar: MaterialToolbar = requireBinding.includedItem.toolbar
        toolbar.title = title
        toolbar.setNavigationIcon(DrawableIds.navigation_icon)
        toolbar.setNavigationIconTint(MaterialColors.getColor(toolbar, ColorIds.toolbar_icon_color))
        // Up moves back through the navigation graph instead of finishing the activity.
        toolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to the default title when there are no arguments or no "title" string.
        val title = arguments?.getString("title") ?: "Big Red Events"
        setupToolbar(title)
    }
}
