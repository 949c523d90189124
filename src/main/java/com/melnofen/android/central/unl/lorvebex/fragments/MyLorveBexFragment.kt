/*
 * Lists the user's welcome events in a two-column grid and persists which ones are still added.
 * onCreate keeps only those navigation-argument events that carry the signature tag or are marked
 * added, and opens a private preferences store. onCreateView wires the toolbar, the adapter and
 * the spacing decoration. Clicking an item navigates to its details, and a remove request drops
 * the matching event, notifies the adapter and rewrites the stored ids.
 */
package com.melnofen.android.central.unl.lorvebex.fragments

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.IncludedListBinding
import app.resources.ColorIds
import app.resources.DrawableIds
import app.lorvebex.args.MyLorveBexFragmentArgs
import app.lorvebex.ui.WelcomeEventActionListener
import app.lorvebex.ui.WelcomeEventAdapter
import com.melnofen.android.central.unl.lorvebex.models.WelcomeEvent
import com.google.android.material.color.MaterialColors

class MyLorveBexFragment : Fragment(), WelcomeEventActionListener {

    companion object {
        private const val PREFERENCES_KEY = "WELCOME_EVENTS"
        private const val ADDED_EVENTS_KEY = "my_welcome_events"
    }

    private val args: MyLorveBexFragmentArgs by navArgs()
    /**
     * Working list shown by the adapter; a removal here only reaches the grid once the adapter is
     * notified.
     */
    private lateinit var events: MutableList<WelcomeEvent>
    private lateinit var preferences: SharedPreferences

    /* Binding */
    private var _binding: IncludedListBinding? = null
    private val binding get() = checkNotNull(_binding)

    private fun setupViews() {
        // Set up toolbar
        binding.included.toolbar.apply {
            title = "My Events"
            setNavigationIcon(DrawableIds.backIcon)
            setNavigationIconTint(MaterialColors.getColor(this, ColorIds.toolbarTint))
            setNavigationOnClickListener { onNavigateUp() }
        }
        // The adapter receives the same list object, so positions it reports to onItemClicked
        // index directly into events.
        eventsAdapter = WelcomeEventAdapter(events, this)
        binding.recyclerView.adapter = eventsAdapter
        binding.recyclerView.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
        // Adds fixed gaps between the columns and above each row; see GridSpacingDecoration.
        binding.recyclerView.addItemDecoration(GridSpacingDecoration())
    }

    /* Event Callbacks */
    private fun onNavigateUp() {
        findNavController().navigateUp()
    }

    private var eventsAdapter: WelcomeEventAdapter? = null

    private fun saveEventsToPreferences() {
        // Stores the added events as one comma-joined string of source ids; for example, two
        // events with ids a and b become "a,b". commit writes synchronously on the calling thread.
        preferences.edit()
            .putString(ADDED_EVENTS_KEY, events
                .filter { it.isAdded }
                .map { getEventId(it) }
                .joinToString(","))
            .commit()
    }

    /* Utils */
    private fun getEventId(event: WelcomeEvent) = event.sourceEventId

    /* Inheritance */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Events without the signature tag stay in the list only while isAdded is true.
        events = args.events.filter { it.hasBrwSignatureTag() || it.isAdded }.toMutableList()
        preferences = requireActivity().getSharedPreferences(PREFERENCES_KEY, Context.MODE_PRIVATE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = IncludedListBinding.inflate(inflater, container, false)
        val view = binding.root
        setupViews()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private class GridSpacingDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Even adapter positions form the left column and get 8 px on their right, and odd
            // positions form the right column with 8 px on their left, so position 3 sits on the
            // right. Every item also gets 16 px above it. The offsets are raw pixels, not dp.
            if (parent.getChildAdapterPosition(view) % 2 == 0)
                outRect.right = 8
            else
                outRect.left = 8
            outRect.top = 16
        }
    }

    override fun onItemClicked(position: Int) {
        // The position comes from the adapter and must still match events. That holds as long as
        // every removal is reported through notifyItemRemoved.
        val event = events[position]
        findNavController().navigate(
            MyLorveBexFragmentDirections.actionMyLorveBexToWelcomeEventDetails(event)
        )
    }

    override fun onRemoveRequested(event: WelcomeEvent) {
        // Matches by sourceEventId rather than by object identity, so a copy of the event with the
        // same id still finds its entry.
        val index = events.indexOfFirst { it.sourceEventId == event.sourceEventId }
        // Remove only if index is found
        if (index >= 0) {
            events.removeAt(index)
            eventsAdapter?.notifyItemRemoved(index)
        }
        // Runs even when no entry matched, in which case it just rewrites the current set.
        saveEventsToPreferences()
    }
}
