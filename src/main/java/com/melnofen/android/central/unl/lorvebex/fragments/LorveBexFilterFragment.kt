/*
 * Shows a full-screen dialog where the user picks event tags to filter by, then hands the choice
 * back through the fragment result API. The tags and the currently selected ids arrive as
 * navigation arguments in onCreate and are copied into mutable lists; onCreateView then builds the
 * toolbar, the tag list and the button bar. The tag adapter gets the selected-id list and this
 * fragment as its listener, and each onFilterChanged call refreshes the Apply label. Apply and
 * Clear both publish a result under REQUEST_KEY and then pop the dialog off the back stack.
 */
package com.melnofen.android.central.unl.lorvebex.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ButtonRecyclerBinding
import app.resources.ColorIds
import app.resources.DrawableIds
import app.resources.StyleIds
import app.lorvebex.args.LorveBexFilterFragmentArgs
import app.lorvebex.ui.TagFilterListener
import app.lorvebex.ui.WelcomeEventTagAdapter
import com.melnofen.android.central.unl.lorvebex.models.WelcomeEventTag
import com.google.android.material.color.MaterialColors

class LorveBexFilterFragment : DialogFragment(), TagFilterListener {

    private val args: LorveBexFilterFragmentArgs by navArgs()

    private lateinit var tags: MutableList<WelcomeEventTag>
    /**
     * Selected tag ids. The same list object is handed to the adapter, so whatever it holds when
     * Apply is pressed is what gets sent.
     */
    private lateinit var filteredTagIds: MutableList<Int>

    private var tagsAdapter: WelcomeEventTagAdapter? = null

    private var _binding: ButtonRecyclerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window checkNotNull throws
     * IllegalStateException.
     */
    private val binding get() = checkNotNull(_binding)

    fun setupViews() {
        // Set up toolbar
        binding.includedItem.toolbar.apply {
            title = "Filter by Event Type"
            setNavigationIcon(DrawableIds.closeIcon)
            setNavigationIconTint(MaterialColors.getColor(this, ColorIds.toolbarTint))
            setNavigationOnClickListener { onNavigateUp() }
        }
        // Set up recycler
        tagsAdapter = WelcomeEventTagAdapter(tags, filteredTagIds, this@LorveBexFilterFragment)
        binding.recyclerList.adapter = tagsAdapter
        binding.recyclerList.layoutManager = LinearLayoutManager(context)
        // Set up button bar
        binding.secondButton.apply {
            text = "Clear"
            setOnClickListener { onClearClicked() }
        }
        // Sets the first label here so that preselected ids are counted before any change callback
        // arrives.
        updateApplyButton()
        binding.firstButton.setOnClickListener { onApplyClicked() }
    }

    /* Event Callbacks */
    private fun onNavigateUp() {
        findNavController().navigateUp()
    }

    private fun onClearClicked() {
        // Clear ignores the current selection and sends an empty array, which the listener
        // receives as no filter.
        setFragmentResult(REQUEST_KEY, bundleOf(FILTERED_TAGS_KEY to intArrayOf()))
        findNavController().navigateUp()
    }

    private fun onApplyClicked() {
        // toIntArray() sends a snapshot, so the result does not share the mutable list.
        setFragmentResult(REQUEST_KEY, bundleOf(FILTERED_TAGS_KEY to filteredTagIds.toIntArray()))
        findNavController().navigateUp()
    }

    /* Utils */
    private fun updateApplyButton() {
        // With three selected ids the label reads "Apply (3)"; with none it falls back to plain
        // "Apply".
        binding.firstButton.text = if (filteredTagIds.size > 0) {
            "Apply (${filteredTagIds.size})"
        } else {
            "Apply"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if it runs before the dialog is created, which is why it sits
        // in onCreate.
        setStyle(STYLE_NORMAL, StyleIds.dialogTheme)
        tags = args.tags.toMutableList()
        // toMutableList builds new lists, so edits made in the dialog do not touch the argument
        // arrays.
        filteredTagIds = args.filteredTagIDs.toMutableList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ButtonRecyclerBinding.inflate(inflater, container, false)
        val view = binding.root
        setupViews()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not hold on to views after they are destroyed.
        _binding = null
    }

    /**
     * Called through TagFilterListener whenever the selection changes, keeping the count on the
     * Apply button current.
     */
    override fun onFilterChanged() {
        updateApplyButton()
    }

    companion object {
        /**
         * The listener must register the same REQUEST_KEY and read FILTERED_TAGS_KEY as an int
         * array.
         */
        const val REQUEST_KEY = "welcome_events_request_key"
        const val FILTERED_TAGS_KEY = "filtered_tags_key"
    }
}
