/*
 * Shows a full dialog listing every parking option and returns the tapped one through the fragment
 * result API. onCreate applies the dialog theme and stores the preselected option from the
 * navigation arguments. onCreateView then builds the list adapter with that selection, and the
 * adapter's callback posts the choice and dismisses the dialog.
 */
package com.melnofen.android.central.unl.maps.fragments

import app.maps.adapters.OnParkingOptionClickListener
import app.maps.adapters.ParkingOptionAdapter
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
import com.melnofen.android.central.unl.maps.models.ParkingOption
import app.binding.ListFragmentBinding
import com.google.android.material.color.MaterialColors
import maps.fragment.args.MapsParkingOptionFragmentArgs
import resources.ColorIds
import resources.DrawableIds
import resources.StyleIds

class MapsParkingOptionFragment :
    DialogFragment(),
    OnParkingOptionClickListener {
    private var _binding: ListFragmentBinding? = null
    private val binding get() = _binding!!
    private val args by navArgs<MapsParkingOptionFragmentArgs>()

    /**
     * Every ParkingOption constant in declaration order, so a new constant appears in the list
     * without other changes here.
     */
    private val options = ParkingOption.values().asList()
    private lateinit var adapter: ParkingOptionAdapter
    /**
     * Set in onCreate and first read in setupViews, and the framework runs onCreate before
     * onCreateView, so it is initialized by then.
     */
    private lateinit var selectedParkingOption: ParkingOption

    private fun setupViews() {
        binding.included.toolbar.apply {
            title = "Select a Parking Option"
            setNavigationIcon(DrawableIds.backArrow)
            setNavigationIconTint(MaterialColors.getColor(this, ColorIds.toolbarIconTint))
            setNavigationOnClickListener { findNavController().navigateUp() }
        }

        adapter = ParkingOptionAdapter(options, selectedParkingOption, this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun onParkingOptionSelected(option: ParkingOption) {
        // Uses the same request key as MapsOptionFragment but a different bundle key, so the
        // listener can tell a parking choice from a category choice by which key is present.
        setFragmentResult("maps_request_key", bundleOf("maps_parking_option_key" to option.text))
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if it is called before the dialog is created, which is why it
        // is called in onCreate.
        setStyle(STYLE_NORMAL, StyleIds.dialogTheme)
        selectedParkingOption = args.parkingOption
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = ListFragmentBinding.inflate(inflater, container, false)
        return binding.root.also { setupViews() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
