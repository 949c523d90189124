/*
 * Hosts a Google map inside a child SupportMapFragment and draws whichever layer the view model's
 * current maps option selects: clustered markers for buildings, printers, restrooms, lactation
 * rooms, bike racks, police stations, shuttle stops and buses, plus parking polygons and shuttle
 * route polylines. onCreateView builds the view model and subscribes each LiveData observer, and
 * every update method checks the current option before drawing, so data for other options is
 * ignored. The map and ClusterManager exist only after onMapReady, which restores the camera,
 * installs the renderer and listeners, and then asks the view model to load data. Choices made on
 * other screens come back as fragment results: a new maps option clears everything drawn before
 * the view model switches, and a building result moves the camera to the match.
 */
package com.melnofen.android.central.unl.maps.fragments

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.binding.FabProgressBinding
import app.maps.viewmodel.MapsViewModel
import com.melnofen.android.central.unl.maps.models.BikeRack
import com.melnofen.android.central.unl.maps.models.Building
import com.melnofen.android.central.unl.maps.models.Bus
import com.melnofen.android.central.unl.maps.models.BusRoute
import com.melnofen.android.central.unl.maps.models.BusStop
import com.melnofen.android.central.unl.maps.models.GeometryEnum
import com.melnofen.android.central.unl.maps.models.MapsOption
import com.melnofen.android.central.unl.maps.models.MarkerItem
import com.melnofen.android.central.unl.maps.models.Parking
import com.melnofen.android.central.unl.maps.models.ParkingOption
import com.melnofen.android.central.unl.maps.models.PoliceStation
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import res.DrawableIds
import res.MapStyleIds
import res.ViewIds
import cluster.ClusterAlgorithm
import cluster.MarkerRenderer
import app.maps.adapters.MarkerInfoWindowAdapter
import common.Failure
import common.ErrorDialogHost

/**
 * Acts as its own map-ready callback and error-dialog host; the map-related fields stay null until
 * onMapReady runs.
 */
class MapsFragment : Fragment(), OnMapReadyCallback, ErrorDialogHost {

    companion object {
        /**
         * Fallback camera target, used by onMapReady at zoom 17.5 when the view model has no saved
         * camera position.
         */
        private val DEFAULT_POSITION = LatLng(40.8175693, -96.7005012)
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; the binding getter throws if read outside
     * that window.
     */
    private var _binding: FabProgressBinding? = null
    private val binding get() = _binding!!

    /**
     * Last dialog created by showError, kept so that only one error dialog is open at a time.
     */
    private var errorDialog: AlertDialog? = null
    private lateinit var viewModelFactory: MapsViewModel.ViewModelFactory
    private lateinit var viewModel: MapsViewModel

    /**
     * Both are assigned in onMapReady; before that, every googleMap?. and clusterManager?. call in
     * the update methods does nothing.
     */
    private var googleMap: GoogleMap? = null
    private var clusterManager: ClusterManager<MarkerItem>? = null
    /**
     * Shapes are not tracked by the cluster manager, so their handles are kept here for
     * clearMarkers and updateParking to remove.
     */
    private var parkingPolygons = ArrayList<Polygon>()
    private var shuttlePolylines = ArrayList<Polyline>()
    /**
     * Buses currently in the cluster manager, kept so the next bus update can remove the old
     * markers first.
     */
    private var buses = listOf<Bus>()

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment reaches CREATED.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { onPermissionResult(it) }

    private fun navigateToMapsOptions() {
        val id = viewModel.mapsOptionValue
        val direction = MapsSearchFragmentDirections.actionToMapsOption(id)
        findNavController().navigate(direction)
    }

    private fun navigateToParkingOptions() {
        val id = viewModel.parkingOptionValue
        val direction = MapsSearchFragmentDirections.actionToParkingOption(id)
        findNavController().navigate(direction)
    }

    private fun navigateToBuilding(building: Building) {
        val direction = MapsSearchFragmentDirections.actionToBuildingDetails(building)
        findNavController().navigate(direction)
    }

    private fun navigateToPoliceStation(policeStation: PoliceStation) {
        val direction = MapsSearchFragmentDirections.actionToPoliceStationDetails(policeStation)
        findNavController().navigate(direction)
    }

    private fun navigateToShuttleInfo() {
        findNavController().navigate(ViewIds.toShuttleInfo)
    }

    /**
     * Draws only the first coordinate list of the given geometry; later lists are not drawn. A
     * null colour falls back to a grey tint, and null is returned when the list is empty or the
     * map is not ready. Color.parseColor throws IllegalArgumentException on a colour string it
     * cannot parse.
     */
    private fun createPolygon(allCoordinates: List<List<LatLng>>, color: String?): Polygon? {
        val coords = allCoordinates.firstOrNull()
        val tint = color ?: "#908B80"
        return if (coords != null) {
            googleMap?.addPolygon(
                PolygonOptions()
                    .addAll(coords)
                    .fillColor(Color.parseColor(tint))
                    .strokeWidth(2f))
        } else {
            null
        }
    }

    /**
     * Turns on the my-location layer when either fine or coarse permission is already held;
     * otherwise it requests both at once and onPermissionResult finishes the job. Called last in
     * onMapReady, so googleMap is set by then.
     */
    private fun enableMyLocation() {
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap?.isMyLocationEnabled = true
        } else if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap?.isMyLocationEnabled = true
        } else {
            permissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
        }
    }

    /**
     * Must run after viewModel is assigned, because the parking bar label reads the current
     * parking option.
     */
    private fun setupViews() {
        binding.includedStatus.toolbar.apply {
            title = "Maps"
            setNavigationIcon(DrawableIds.icon_back)
            menu.add("Search").setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS)
                .setOnMenuItemClickListener { findNavController().navigate(ViewIds.toSearch); true }
        }

        val mapFragment = SupportMapFragment.newInstance()

        childFragmentManager.beginTransaction()
            .replace(binding.contentFrame.id, mapFragment)
            .commit()

        // The map arrives asynchronously through onMapReady, so no map work can happen in this
        // method.
        mapFragment.getMapAsync(this)

        binding.primaryFab.setOnClickListener { onMapsOptionClick() }
        binding.secondaryFab.setOnClickListener { onShuttleInfoClick() }
        // Set once here; onFragmentResult rewrites it when a new parking option is applied.
        binding.includedBar.label.text = "Parking option is set to ${viewModel.parkingOptionValue.text}."
        binding.includedBar.button.apply {
            text = "Change"
            setOnClickListener { onParkingOptionClick() }
        }
    }

    private fun onMapsOptionClick() = navigateToMapsOptions()

    private fun onShuttleInfoClick() = navigateToShuttleInfo()

    private fun onParkingOptionClick() = navigateToParkingOptions()

    /**
     * Builds a maps URI with an empty start address, the item's coordinates as destination and
     * walking mode, and passes it to an ACTION_VIEW activity. startActivity throws
     * ActivityNotFoundException if no activity handles it.
     */
    private fun openDirections(position: LatLng) {
        val uri = "http://maps.google.com/maps?saddr=&daddr=" +
                "${position.latitude},${position.longitude}&mode=walking"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        startActivity(intent)
    }

    /**
     * Fine permission is checked first, but either grant is enough to turn on the location layer;
     * if both are denied nothing is done here.
     */
    private fun onPermissionResult(it: Map<String, Boolean>) {
        if (it.getOrDefault(Manifest.permission.ACCESS_FINE_LOCATION, false)) {
            googleMap?.isMyLocationEnabled = true
        } else if (it.getOrDefault(Manifest.permission.ACCESS_COARSE_LOCATION, false)) {
            googleMap?.isMyLocationEnabled = true
        }
    }

    private fun observeBikeRacks() {
        viewModel.bikeRacksLiveData.observe(viewLifecycleOwner, ::updateBikeRacks)
    }

    /**
     * Items are only added here; the previous option's items are removed in clearMarkers when the
     * option changes.
     */
    private fun updateBikeRacks(bikeRacks: List<BikeRack>) {
        if (viewModel.mapsOptionValue == MapsOption.BIKE_RACKS) {
            clusterManager?.addItems(bikeRacks)
            clusterManager?.cluster()
        }
    }

    private fun observeBuildings() {
        viewModel.buildingsLiveData.observe(viewLifecycleOwner, ::updateBuildings)
    }

    /**
     * One buildings list feeds four options. BUILDINGS shows all of them and reveals the
     * shuttle-info FAB, while PRINTERS, RESTROOMS and LACTATION_ROOMS keep only buildings whose
     * matching list is non-empty. For example, with three buildings where only one has printers,
     * PRINTERS adds a single marker. Any other option ignores the data.
     */
    private fun updateBuildings(buildings: List<Building>) {
        when (viewModel.mapsOptionValue) {
            MapsOption.BUILDINGS -> {
                clusterManager?.addItems(buildings)
                clusterManager?.cluster()
                binding.secondaryFab.isVisible = true
            }
            MapsOption.PRINTERS -> {
                val printers = buildings.filter { it.printers.isNotEmpty() }
                clusterManager?.addItems(printers)
                clusterManager?.cluster()
            }
            MapsOption.RESTROOMS -> {
                val restrooms = buildings.filter { it.restrooms.isNotEmpty() }
                clusterManager?.addItems(restrooms)
                clusterManager?.cluster()
            }
            MapsOption.LACTATION_ROOMS -> {
                val lactationRooms = buildings.filter { it.lactationRooms.isNotEmpty() }
                clusterManager?.addItems(lactationRooms)
                clusterManager?.cluster()
            }
            else -> {}
        }
    }

    private fun observeShuttleRoutes() {
        viewModel.routesLiveData.observe(viewLifecycleOwner, ::updateShuttleRoutes)
    }

    /**
     * Draws one polyline of width 8 per route, tagged with the route and coloured from its colour
     * string. When the map is not ready, addPolyline yields null and the elvis continue skips that
     * route instead of storing null.
     */
    private fun updateShuttleRoutes(routes: List<BusRoute>) {
        if (viewModel.mapsOptionValue == MapsOption.SHUTTLE) {
            for (route in routes) {
                shuttlePolylines.add(googleMap
                    ?.addPolyline(PolylineOptions().addAll(route.getPoints()).width(8f))
                    ?.apply {
                        tag = route
                        color = Color.parseColor(route.getColor())
                    }
                    ?: continue)
            }
        }
    }

    private fun observeShuttleStops() {
        viewModel.stopsLiveData.observe(viewLifecycleOwner, ::updateShuttleStops)
    }

    private fun updateShuttleStops(stops: List<BusStop>) {
        if (viewModel.mapsOptionValue == MapsOption.SHUTTLE) {
            clusterManager?.addItems(stops)
            clusterManager?.cluster()
        }
    }

    private fun observeBuses() {
        viewModel.busesLiveData.observe(viewLifecycleOwner, ::updateBuses)
    }

    /**
     * The parameter shadows the field, so this.buses is the previous list. Its items are removed
     * from the cluster manager before the new list is stored and added, so each refresh replaces
     * the bus markers instead of stacking them. Example: two updates of five buses each leave five
     * bus markers, not ten.
     */
    private fun updateBuses(buses: List<Bus>) {
        if (viewModel.mapsOptionValue == MapsOption.SHUTTLE) {
            for (bus in this.buses) {
                clusterManager?.removeItem(bus)
            }
            this.buses = buses
            clusterManager?.addItems(buses)
            clusterManager?.cluster()
        }
    }

    private fun observeErrors() {
        viewModel.errorLiveData.observe(viewLifecycleOwner, ::showError)
    }

    /**
     * While the last dialog is still showing, the event is returned without reading its content.
     * Otherwise the content is read with getContentIfNotHandled, and a dialog is created and kept
     * only when that yields a non-null exception.
     */
    private fun showError(event: Failure) {
        val existingDialog = errorDialog
        if (existingDialog != null && existingDialog.isShowing) return

        val exception = event.getContentIfNotHandled()

        if (exception != null) {
            errorDialog = createErrorDialog(exception, requireContext())
        }
    }

    private fun observeLoading() {
        viewModel.loadingLiveData.observe(viewLifecycleOwner, ::setLoading)
    }

    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.progressIndicator.show()
        } else {
            binding.progressIndicator.hide()
        }
    }

    private fun observeParking() {
        viewModel.parkingLiveData.observe(viewLifecycleOwner, ::updateParking)
    }

    /**
     * Unlike the other update methods, this one rebuilds its layer: existing polygons and all
     * cluster items are removed before drawing, so a new parking list replaces the old one. A
     * Polygon geometry gives at most one shape and a MultiPolygon one per member; a region with a
     * three-member MultiPolygon adds up to three polygons but still one cluster item. Other
     * geometry types get a marker but no shape.
     */
    private fun updateParking(parking: List<Parking>) {
        if (viewModel.mapsOptionValue != MapsOption.PARKING) return

        for (parkingPolygon in parkingPolygons) {
            parkingPolygon.remove()
        }

        parkingPolygons.clear()
        clusterManager?.clearItems()

        // The parking option bar is shown only while parking data is drawn; clearMarkers hides it
        // again.
        binding.includedBar.root.isVisible = true

        for (parkingRegion in parking) {
            when (val geometry = parkingRegion.geometry) {
                is GeometryEnum.Polygon -> {
                    val polygon = createPolygon(geometry.coordinates, parkingRegion.properties.color)
                    if (polygon != null) {
                        parkingPolygons.add(polygon)
                    }
                }
                is GeometryEnum.MultiPolygon -> {
                    for (coordinates in geometry.coordinates) {
                        val polygon = createPolygon(coordinates, parkingRegion.properties.color)
                        if (polygon != null) {
                            parkingPolygons.add(polygon)
                        }
                    }
                }
                else -> {}
            }
        }

        clusterManager?.addItems(parking)
        clusterManager?.cluster()
    }

    private fun observePoliceStations() {
        viewModel.policeLiveData.observe(viewLifecycleOwner, ::updatePoliceStations)
    }

    private fun updatePoliceStations(policeStations: List<PoliceStation>) {
        if (viewModel.mapsOptionValue == MapsOption.POLICE_STATIONS) {
            clusterManager?.addItems(policeStations)
            clusterManager?.cluster()
        }
    }

    /**
     * Jumps the camera to the building, then after a 100 ms pause navigates to its details and
     * opens its info window. getMarker returns null when the building is not drawn as a single
     * marker, and then no window opens. The coroutine runs on the view lifecycle scope, so it is
     * cancelled if the view is destroyed during the delay.
     */
    private fun moveToBuilding(building: Building) {
        googleMap?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(building.position, 17.5f)
        )

        viewLifecycleOwner.lifecycleScope.launch {
            delay(100)
            navigateToBuilding(building)

            val renderer = clusterManager?.renderer as? DefaultClusterRenderer<MarkerItem>
            renderer?.getMarker(building)?.showInfoWindow()
        }
    }

    /**
     * Returning false reports the click as not consumed, so the map's default marker handling
     * still runs after any navigation.
     */
    private fun onMarkerClick(item: MarkerItem): Boolean {
        if (item is Building) {
            navigateToBuilding(item)
        }
        if (item is PoliceStation) {
            navigateToPoliceStation(item)
        }

        return false
    }

    private fun onInfoWindowClick(item: MarkerItem) = openDirections(item.position)

    /**
     * The saved position is what onMapReady reads back to restore the camera. Forwarding to the
     * cluster manager is required because this listener replaces it as the map's camera-idle
     * listener, and it re-clusters for the new zoom.
     */
    private fun onCameraIdle() {
        viewModel.setCameraPosition(googleMap?.cameraPosition)
        clusterManager?.onCameraIdle()
    }

    /**
     * Removes everything any option may have drawn (polygons, polylines and cluster items) and
     * hides the option-specific FAB and parking bar, so the next option starts from an empty map.
     * isInvisible keeps their layout space.
     */
    private fun clearMarkers() {
        binding.secondaryFab.isInvisible = true
        binding.includedBar.root.isInvisible = true

        for (parkingPolygon in parkingPolygons) {
            parkingPolygon.remove()
        }

        parkingPolygons.clear()

        for (shuttlePolyline in shuttlePolylines) {
            shuttlePolyline.remove()
        }

        shuttlePolylines.clear()
        clusterManager?.clearItems()
    }

    /**
     * Registered in onCreate; results are delivered once this fragment is at least STARTED,
     * including after it returns from the back stack.
     */
    private fun registerResultListener() {
        setFragmentResultListener("maps_request_key") { requestKey, bundle ->
            onFragmentResult(requestKey, bundle)
        }
    }

    /**
     * The bundle is checked for three keys, each handled independently. A maps option clears the
     * map, switches the view model and updates the renderer's option. A parking option is applied
     * only while PARKING is current. A building result is matched against titles
     * case-insensitively, so "abc" finds a building titled "ABC". Values that fromText cannot map
     * are ignored.
     */
    private fun onFragmentResult(requestKey: String, bundle: Bundle) {
        val mapResultKey = "maps_option_key"
        val mapResult = bundle.getString(mapResultKey)

        if (mapResult != null) {
            val option = MapsOption.fromText(mapResult)

            if (option != null) {
                clearMarkers()
                viewModel.setMapsOption(option)

                val renderer = clusterManager?.renderer as? MarkerRenderer
                // The renderer was created with the option current in onMapReady, so later changes
                // reach it only here.
                renderer?.option = option
            }
        }

        val parkingResultKey = "maps_parking_option_key"
        val parkingResult = bundle.getString(parkingResultKey)

        if (parkingResult != null) {
            val option = ParkingOption.fromText(parkingResult)

            if (option != null) {
                if (viewModel.mapsOptionValue == MapsOption.PARKING) {
                    viewModel.setParkingOption(option)
                    binding.includedBar.label.text = "Parking option is set to ${option.text}."
                }
            }
        }

        val buildingResultKey = "building_abbreviation_key"
        val buildingResult = bundle.getString(buildingResultKey)

        if (buildingResult != null) {
            // If buildings have not loaded yet, value is null and the building result is dropped.
            val buildings = viewModel.buildingsLiveData.value
            val building = buildings?.find { it.title?.lowercase() == buildingResult.lowercase() }

            if (building != null) {
                moveToBuilding(building)
            }
        }
    }

    /**
     * The back callback finishes the whole activity instead of popping the navigation stack.
     * Passing this as owner removes the callback when the fragment is destroyed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activity?.onBackPressedDispatcher?.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    activity?.finish()
                }
            }
        )

        registerResultListener()
    }

    /**
     * The view model is scoped to this fragment and built with a factory over the MAPS shared
     * preferences, so it outlives view recreation. setupViews and every observer read viewModel,
     * so they must come after it. The observers are bound to viewLifecycleOwner.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FabProgressBinding.inflate(inflater, container, false)
        val view = binding.root

        val preferences = requireContext().getSharedPreferences("MAPS", Context.MODE_PRIVATE)
        viewModelFactory = MapsViewModel.ViewModelFactory(preferences)
        viewModel = ViewModelProvider(this, viewModelFactory)[MapsViewModel::class.java]

        setupViews()
        observeBuildings()
        observeParking()
        observeBikeRacks()
        observePoliceStations()
        observeShuttleRoutes()
        observeShuttleStops()
        observeBuses()
        observeLoading()
        observeErrors()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Periodic refreshing, stopped in onStop, starts again when the fragment is visible again.
        if (viewModel.mapsOptionValue == MapsOption.SHUTTLE) viewModel.startRefresh()
    }

    /**
     * Pairs with onStart: refreshing stops whenever the fragment leaves the screen, whatever the
     * current option.
     */
    override fun onStop() {
        super.onStop()
        viewModel.stopRefresh()
    }

    /**
     * All map-dependent setup happens here in order: the cluster manager is created, the camera is
     * restored or set to the default, the algorithm and renderer are installed, and listeners are
     * wired before any data is loaded.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        this.clusterManager = ClusterManager(requireContext(), googleMap)

        googleMap.uiSettings.isMyLocationButtonEnabled = false
        googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(requireContext(), MapStyleIds.STYLE))

        val cameraPosition = viewModel.cameraPosition

        if (cameraPosition != null) {
            googleMap.moveCamera(
                CameraUpdateFactory.newCameraPosition(cameraPosition)
            )
        } else {
            googleMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(DEFAULT_POSITION, 17.5f)
            )
        }

        clusterManager?.algorithm = ClusterAlgorithm()

        // The non-null assertion holds because clusterManager was assigned just above.
        val renderer = MarkerRenderer(requireContext(), googleMap, clusterManager!!, viewModel.mapsOptionValue)

        clusterManager?.renderer = renderer
        clusterManager?.markerCollection?.setInfoWindowAdapter(
            MarkerInfoWindowAdapter(requireContext(), renderer)
        )

        clusterManager?.setOnClusterItemClickListener { onMarkerClick(it) }
        clusterManager?.setOnClusterItemInfoWindowClickListener { onInfoWindowClick(it) }

        // The cluster manager becomes the map's marker click listener so clicks reach the item
        // listeners set above.
        googleMap.setOnMarkerClickListener(clusterManager)
        googleMap.setOnCameraIdleListener { onCameraIdle() }

        // Observer updates that arrived before this point did nothing while clusterManager was
        // null, so data for the current option is requested only now.
        viewModel.loadForCurrentOption()
        enableMyLocation()
    }
}
