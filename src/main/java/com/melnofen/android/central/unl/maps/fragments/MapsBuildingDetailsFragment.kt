/*
 * Shows one building, taken from the navigation arguments, as a dialog with a static map and lists
 * of its printers, single-user restrooms and lactation rooms. onCreate reads the building and sets
 * the dialog style. onCreateView inflates the binding, fills the text views and places a child map
 * fragment. The map fragment's asynchronous onMapReady callback later sets up the camera and draws
 * the building outline and the door circles. The binding exists only from onCreateView until
 * onDestroyView, and gMap is set only in onMapReady, so the drawing helpers depend on both. The
 * Directions button passes the building position to an outside maps handler.
 */
package com.melnofen.android.central.unl.maps.fragments

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CircleOptions
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.PolygonOptions

import maps.fragment.args.MapsBuildingDetailsFragmentArgs

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import app.binding.DetailBinding

import com.melnofen.android.central.unl.R
import com.melnofen.android.central.unl.maps.models.Building
import com.melnofen.android.central.unl.maps.models.GeometryEnum
import com.melnofen.android.central.unl.maps.models.LactationRoom
import com.melnofen.android.central.unl.maps.models.Printer
import com.melnofen.android.central.unl.maps.models.SingleStallRestroom
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.color.MaterialColors

class MapsBuildingDetailsFragment : DialogFragment(), OnMapReadyCallback {
    lateinit var building: Building
    /**
     * Assigned only in onMapReady; any draw call made before that throws an uninitialized-property
     * error.
     */
    private lateinit var gMap: GoogleMap
    private var binding: DetailBinding? = null


    private val args: MapsBuildingDetailsFragmentArgs by navArgs()

    /**
     * Use Building data to draw overlays and markers on the map.
     */
    private fun drawOverlays() {
        // A MultiPolygon is drawn as several separate polygons. Any other geometry draws no
        // outline, but the door markers below are still drawn.
        when (val geometry = building.geometry) {
            is GeometryEnum.Polygon -> {
                drawPolygon(geometry.coordinates)
            }
            is GeometryEnum.MultiPolygon -> {
                for (polygon in geometry.coordinates) {
                    drawPolygon(polygon)
                }
            }
            else -> null // Geometry is not polygon - can't really do anything with that :D
        }

        for (door in building.doors) {
            drawDoorMarker(door.geometry.coordinates)
        }
    }

    private fun drawDoorMarker(coordinates: LatLng) {
        // The radius is in meters. With a z-index of 3, the door circles sit above the building
        // polygons, which use 2.
        gMap.addCircle(
            CircleOptions()
                .center(coordinates)
                .radius(5.0)
                .fillColor(ContextCompat.getColor(requireContext(), R.color.accessible_door))
                .strokeWidth(0f)
                .zIndex(3f)
        )
    }

    private fun drawPolygon(allCoordinates: List<List<LatLng>>) {
        // Only the first coordinate ring is drawn; any later rings in the list are ignored. An
        // empty list draws nothing.
        val coordinates = allCoordinates.firstOrNull()

        if (coordinates != null) {
            gMap.addPolygon(
                PolygonOptions()
                    .addAll(coordinates)
                    .fillColor(Color.parseColor("#908B80"))
                    .strokeColor(
                        MaterialColors.getColor(
                            getBinding().root,
                            R.attr.accentColor
                        )
                    )
                    .strokeWidth(2f)
                    .zIndex(2f)
            )
        }
    }

    /**
     * Valid only while binding is set: from onCreateView until onDestroyView clears it. Calls outside that
     * window throw.
     */
    private fun getBinding(): DetailBinding {
        return binding!!
    }

    @SuppressLint("SetTextI18n")
    private fun bindDetails() {
        getBinding().includedStatus.toolbar.apply {
            title = "Building Details"
            setNavigationIcon(R.drawable.app_bar_back_button)
            setNavigationIconTint(MaterialColors.getColor(this, R.attr.accentColor))
            setNavigationOnClickListener(::onBackClicked)
        }

        getBinding().apply {
            bottomText.text = building.properties.description
            titleText.text = building.properties.name

            actionButton.text = "Directions"
            actionButton.setOnClickListener(::onDirectionsClicked)

            // A new map fragment goes into imageFrame on each onCreateView. getMapAsync then calls
            // onMapReady later, not during this method.
            val mapFragment = SupportMapFragment.newInstance()
            childFragmentManager
                .beginTransaction()
                .replace(imageFrame.id, mapFragment)
                .commit()
            mapFragment.getMapAsync(this@MapsBuildingDetailsFragment)
            // The prefix character is the legend for the door circles drawn in drawDoorMarker.
            subtitleText.text = "${Character.toChars(0x1F7E1).concatToString()} = Accessible Doors (if available)"
            // Each list section is filled only when it has items. For printers and restrooms, the
            // whole layout is hidden when the list is empty.
            if (building.printers.size > 0) {
                sectionThreeText.text = "Printers"
                sectionTwoText.text = building.printers.joinToString(
                    separator = "\n",
                    transform = ::formatPrinter
                )
            } else {
                sectionTwoLayout.visibility = View.GONE
            }

            if (building.restrooms.size > 0) {
                noteText.text = "Single-User Restrooms"
                footerText.text = building.restrooms.joinToString(
                    separator = "\n",
                    transform = ::formatRestroom
                )
            } else {
                footerLayout.visibility = View.GONE
            }

            if (building.lactationRooms.size > 0) {
                sectionOneText.text = "Lactation Rooms"
                captionText.text = building.lactationRooms.joinToString(
                    separator = "\n",
                    transform = ::formatLactationRoom
                )
            } else {
                // For lactation rooms, only captionText is hidden, and sectionOneText is left
                // unchanged.
                captionText.visibility = View.GONE
            }
        }
    }

    private fun onBackClicked(view: View) {
        findNavController().navigateUp()
    }

    private fun onDirectionsClicked(view: View) {
        openDirections()
    }

    /**
     * These three helpers each put the same one-character prefix and a space before one line of a
     * newline-joined section.
     */
    private fun formatPrinter(printer: Printer): CharSequence {
        return "${Character.toChars(0x2022).concatToString()} ${printer.getLabel()}"
    }

    private fun formatRestroom(restroom: SingleStallRestroom): CharSequence {
        return "${Character.toChars(0x2022).concatToString()} ${restroom.properties.room}"
    }

    private fun formatLactationRoom(room: LactationRoom): CharSequence {
        return "${Character.toChars(0x2022).concatToString()} ${room.properties.room}"
    }


    /**
     * The start address is left empty and the building position is the destination, with walking
     * mode. ACTION_VIEW lets the system choose which app opens the link.
     */
    private fun openDirections() {
        val uri: Uri =
            Uri.parse("http://maps.google.com/maps?saddr=&daddr=${building.position.latitude},${building.position.longitude}&mode=walking")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog and its view are created, for the dialog
        // theme to apply.
        setStyle(STYLE_NORMAL, R.style.dialog_theme)

        // building has to be set before onCreateView, because bindDetails reads it.
        building = args.building
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DetailBinding.inflate(inflater, container, false)

        val view = getBinding().root

        // bindDetails runs only after binding is assigned, because every step in it goes through
        // getBinding.
        bindDetails()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the view be released; getBinding throws after this point.
        binding = null
    }

    override fun onMapReady(googleMap: GoogleMap) {
        this.gMap = googleMap

        // Turning off all gestures makes the map a fixed preview, centered on the building at zoom
        // 17.5.
        this.gMap.uiSettings.isScrollGesturesEnabled = false
        this.gMap.uiSettings.isZoomGesturesEnabled = false
        this.gMap.uiSettings.isRotateGesturesEnabled = false
        this.gMap.uiSettings.isTiltGesturesEnabled = false
        this.gMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        this.gMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), R.raw.map_style))
        this.gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(building.position, 17.5f))
        // Drawing happens only after gMap is assigned above, since the draw helpers use it.
        drawOverlays()
    }
}
