/*
 * Shows one police station's name and details in a full dialog with a small, fixed map and a
 * button that opens walking directions. onCreate takes the station from the navigation arguments.
 * onCreateView fills in the text, makes links in the details tappable and embeds a map fragment.
 * That fragment's asynchronous callback, onMapReady, locks the map, centers it on the station and
 * draws a marker circle. The map handle gMap is assigned only in that callback, so the drawing
 * methods work only after it has run.
 */
package com.melnofen.android.central.unl.maps.fragments

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.melnofen.android.central.unl.maps.models.PoliceStation
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import app.binding.DetailsBinding
import com.google.android.material.color.MaterialColors
import maps.fragment.args.MapsPoliceStationDetailsFragmentArgs
import resources.ColorIds
import resources.DrawableIds
import resources.RawIds
import resources.StyleIds

class MapsPoliceStationDetailsFragment :
    DialogFragment(),
    OnMapReadyCallback {
    private var _binding: DetailsBinding? = null
    private val binding get() = _binding!!
    private val args by navArgs<MapsPoliceStationDetailsFragmentArgs>()

    lateinit var policeStation: PoliceStation
    /**
     * Assigned in onMapReady, and drawCircle reads it, so calling drawCircle before the map is
     * ready throws.
     */
    private lateinit var gMap: GoogleMap

    /**
     * Draws a filled circle with a 5 meter radius and no outline in the accent color. It reads the
     * color from binding.root, so the view must still exist.
     */
    private fun drawCircle(coordinates: LatLng) {
        gMap.addCircle(
            CircleOptions()
                .center(coordinates)
                .radius(5.0)
                .fillColor(MaterialColors.getColor(binding.root, ColorIds.accent))
                .strokeWidth(0.0f)
                .zIndex(2.0f),
        )
    }

    private fun drawStationCircle() {
        // Marks the station at its geometry coordinates, while the camera and the directions link
        // use its position field.
        drawCircle(policeStation.geometry.coordinates)
    }

    private fun launchDirections() {
        val lng: LatLng = policeStation.position
        // For a position of 1.5, 2.5, the destination part becomes daddr=1.5,2.5, with the walking
        // mode appended after it.
        val uri =
            Uri.parse("http://maps.google.com/maps?saddr=&daddr=${lng.latitude},${lng.longitude}&mode=walking")
        startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    private fun setupViews() {
        binding.included.toolbar.apply {
            title = "Police Station Details"
            setNavigationIcon(DrawableIds.backArrow)
            setNavigationIconTint(MaterialColors.getColor(this, ColorIds.toolbarIconTint))
            setNavigationOnClickListener { findNavController().navigateUp() }
        }

        binding.apply {
            subtitle.text = policeStation.getName()
            title.text = policeStation.getDetails()

            // Turns web addresses and phone numbers in the details text into tappable links, with
            // the two flags combined as a bit mask.
            Linkify.addLinks(title, Linkify.WEB_URLS or Linkify.PHONE_NUMBERS)
            title.setLinkTextColor(MaterialColors.getColor(title, ColorIds.accent))

            actionButton.text = "Directions"
            actionButton.setOnClickListener { launchDirections() }
        }

        val mapFragment = SupportMapFragment.newInstance()
        // The map fragment is added through the child fragment manager, so it follows this
        // dialog's lifecycle and sits inside the frame view.
        childFragmentManager.beginTransaction().replace(binding.frame.id, mapFragment).commit()
        mapFragment.getMapAsync(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StyleIds.dialogTheme)
        policeStation = args.policeStation
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = DetailsBinding.inflate(inflater, container, false)
        return binding.root.also { setupViews() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onMapReady(googleMap: GoogleMap) {
        gMap = googleMap
        // All four gesture kinds are turned off, so the user cannot move the view away from the
        // station.
        googleMap.uiSettings.isScrollGesturesEnabled = false
        googleMap.uiSettings.isZoomGesturesEnabled = false
        googleMap.uiSettings.isRotateGesturesEnabled = false
        googleMap.uiSettings.isTiltGesturesEnabled = false
        googleMap.mapType = 1
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), RawIds.mapStyle))
        // Centers on the station at zoom 17.5 without animation before the circle is drawn.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(policeStation.position, 17.5f))
        drawStationCircle()
    }
}
