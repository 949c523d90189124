/*
 * Shows a bottom sheet grid of map categories and reports the one tapped to whoever listens for
 * fragment results. The category list is built once in onCreate and handed to the adapter that
 * onCreateView creates. The adapter calls back onMapsOptionSelected, which posts the option's text
 * under a request key and closes the sheet. The option passed in through navigation arguments is
 * marked as the current selection.
 */
package com.melnofen.android.central.unl.maps.fragments

import app.maps.adapters.MapsOptionAdapter
import app.maps.adapters.OnMapsOptionClickListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.melnofen.android.central.unl.maps.models.MapsOption
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.binding.ListScreenBinding
import com.google.android.material.color.MaterialColors
import maps.fragment.args.MapsOptionFragmentArgs
import resources.ColorIds
import resources.DrawableIds

class MapsOptionFragment :
    BottomSheetDialogFragment(),
    OnMapsOptionClickListener {
    /**
     * Backing field for the view binding, which is non-null only between onCreateView and
     * onDestroyView, so reading binding outside that window throws.
     */
    private var _binding: ListScreenBinding? = null
    private val binding get() = _binding!!
    private val args by navArgs<MapsOptionFragmentArgs>()

    private lateinit var adapter: MapsOptionAdapter
    /**
     * Filled in onCreate, which runs once per fragment instance, so recreating the view does not
     * add the eight entries a second time.
     */
    private val options: ArrayList<MapsOption> = ArrayList()

    private fun addOptions() {
        options.add(MapsOption.BUILDINGS)
        options.add(MapsOption.PARKING)
        options.add(MapsOption.SHUTTLE)
        options.add(MapsOption.BIKE_RACKS)
        options.add(MapsOption.PRINTERS)
        options.add(MapsOption.RESTROOMS)
        options.add(MapsOption.LACTATION_ROOMS)
        options.add(MapsOption.POLICE_STATIONS)
    }

    private fun setupViews() {
        binding.included.toolbar.apply {
            title = "Select an Option"
            setNavigationIcon(DrawableIds.backArrow)
            setNavigationIconTint(MaterialColors.getColor(this, ColorIds.toolbarIconTint))
            setNavigationOnClickListener { findNavController().navigateUp() }
        }
        adapter = MapsOptionAdapter(options, this)
        binding.recyclerView.adapter = adapter
        adapter.selectedOption = args.mapsOption
        // Three columns, so the eight options lay out as rows of 3, 3 and 2.
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addOptions()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = ListScreenBinding.inflate(inflater, container, false)
        return binding.root.also { setupViews() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onMapsOptionSelected(option: MapsOption) {
        // A listener registered for this request key reads the chosen option's text from the
        // maps_option_key entry.
        setFragmentResult("maps_request_key", bundleOf("maps_option_key" to option.text))
        dismiss()
    }
}
