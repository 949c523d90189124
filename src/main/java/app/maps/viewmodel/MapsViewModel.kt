package app.maps.viewmodel

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.melnofen.android.central.unl.maps.models.AccessibleDoor
import com.melnofen.android.central.unl.maps.models.BikeRack
import com.melnofen.android.central.unl.maps.models.Building
import com.melnofen.android.central.unl.maps.models.Bus
import com.melnofen.android.central.unl.maps.models.BusRoute
import com.melnofen.android.central.unl.maps.models.BusStop
import com.melnofen.android.central.unl.maps.models.LactationRoom
import com.melnofen.android.central.unl.maps.models.MapsOption
import com.melnofen.android.central.unl.maps.models.Parking
import com.melnofen.android.central.unl.maps.models.ParkingOption
import com.melnofen.android.central.unl.maps.models.PoliceStation
import com.melnofen.android.central.unl.maps.models.Printer
import com.melnofen.android.central.unl.maps.models.SingleStallRestroom
import com.google.android.gms.maps.model.CameraPosition
import app.ServiceLocator
import transit.bus.api.DeviceApi
import transit.bus.api.SessionApi
import common.Failure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

/**
 * Holds map layer data for the selected option and keeps each fetched list in memory. It also
 * persists the selected map and parking options in the given preferences.
 */
class MapsViewModel
constructor(private val preferences: SharedPreferences) : ViewModel()
{
    private var repository: DeviceApi
    private var busRepository: SessionApi
    private var mapsOption: MapsOption
    private var parkingOption: ParkingOption
    private val loadingLive: MutableLiveData<Boolean>
    private val buildingsLive: MutableLiveData<List<Building>>
    private val parkingLive: MutableLiveData<List<Parking>>
    private val bikeRacksLive: MutableLiveData<List<BikeRack>>
    private val policeLive: MutableLiveData<List<PoliceStation>>
    private val routesLive: MutableLiveData<List<BusRoute>>
    private val stopsLive: MutableLiveData<List<BusStop>>
    private val busesLive: MutableLiveData<List<Bus>>
    private val errorLive: MutableLiveData<Failure>
    private var printers: List<Building>
    private var parkingSpaces: List<Parking>
    private var bikeRacks: List<BikeRack>
    private var policeStations: List<PoliceStation>
    private var buildingsJob: Job?
    private var parkingJob: Job?
    private var bikeRacksJob: Job?
    private var policeJob: Job?
    private var shuttleJob: Job?
    private var busJob: Job?
    private var refreshTimer: Timer?
    private var camera: CameraPosition?

    val bikeRacksLiveData: LiveData<List<BikeRack>>
        get() {
            return bikeRacksLive
        }

    val buildingsLiveData: LiveData<List<Building>>
        get() {
            return buildingsLive
        }

    val routesLiveData: LiveData<List<BusRoute>>
        get() {
            return routesLive
        }

    val stopsLiveData: LiveData<List<BusStop>>
        get() {
            return stopsLive
        }

    val busesLiveData: LiveData<List<Bus>>
        get() {
            return busesLive
        }

    val errorLiveData: LiveData<Failure>
        get() {
            return errorLive
        }

    val loadingLiveData : LiveData<Boolean>
        get()
        {
            return loadingLive
        }

    val parkingLiveData: LiveData<List<Parking>>
        get() {
            return parkingLive
        }

    val policeLiveData: LiveData<List<PoliceStation>>
        get() {
            return policeLive
        }

    val cameraPosition: CameraPosition?
        get() {
            return camera
        }

    val mapsOptionValue: MapsOption
        get() {
            return mapsOption
        }

    val parkingOptionValue: ParkingOption
        get() {
            return parkingOption
        }

    init
    {
        repository = ServiceLocator.campusMapsRepository
        busRepository = ServiceLocator.busRepository
        mapsOption = MapsOption.BUILDINGS
        // Stored text that is missing or unknown to fromText leaves the default in place. The
        // same holds for the parking option below.
        val option: String? = preferences.getString("maps-option", null)

        if (option != null)
        {
            val value: MapsOption? = MapsOption.Companion.fromText(option)

            if (value != null)
            {
                mapsOption = value
            }
        }

        parkingOption = ParkingOption.ALL
        val result: String? = preferences.getString("parking_option_key", null)

        if (result != null)
        {
            val value: ParkingOption? = ParkingOption.Companion.fromText(result)

            if (value != null)
            {
                parkingOption = value
            }
        }

        loadingLive = MutableLiveData(false)
        buildingsLive = MutableLiveData()
        parkingLive = MutableLiveData()
        bikeRacksLive = MutableLiveData()
        policeLive = MutableLiveData()
        routesLive = MutableLiveData()
        stopsLive = MutableLiveData()
        busesLive = MutableLiveData()
        errorLive = MutableLiveData()
        printers = listOf()
        parkingSpaces = listOf()
        bikeRacks = listOf()
        policeStations = listOf()
        buildingsJob = null
        parkingJob = null
        bikeRacksJob = null
        policeJob = null
        shuttleJob = null
        busJob = null
        refreshTimer = null
        camera = null

        // Must stay last: the loaders read the LiveData, lists and jobs assigned above, and those
        // are still unset before this point.
        loadForCurrentOption()
    }

    fun setMapsOption(option: MapsOption)
    {
        // Refresh is stopped for every other option. For SHUTTLE an existing timer is kept, and
        // startRefresh will not add a second one.
        if (option != MapsOption.SHUTTLE)
        {
            stopRefresh()
        }

        mapsOption = option
        loadForCurrentOption()

        // apply writes asynchronously, so the option is already in effect in memory before the
        // preference is stored.
        val editor: SharedPreferences.Editor = preferences.edit()
        editor.putString("maps-option", option.text)
        editor.apply()
    }

    fun setParkingOption(option: ParkingOption)
    {
        // Parking option changes are ignored while another map option is shown, so neither the
        // stored option nor the filter changes then.
        if (mapsOption != MapsOption.PARKING)
        {
            return
        }

        // Choosing the current option again neither rewrites the preference nor republishes the
        // list.
        if (parkingOption == option)
        {
            return
        }

        parkingOption = option

        val editor: SharedPreferences.Editor = preferences.edit()
        editor.putString("parking_option_key", option.text)
        editor.apply()

        filterParkingSpaces()
    }

    fun setCameraPosition(position: CameraPosition?)
    {
        camera = position
    }

    fun loadForCurrentOption()
    {
        when (mapsOption)
        {
            MapsOption.BUILDINGS ->
                loadBuildings()
            MapsOption.PARKING ->
                loadParking()
            MapsOption.BIKE_RACKS ->
                loadBikeRacks()
            MapsOption.POLICE_STATIONS ->
                loadPolice()
            MapsOption.SHUTTLE ->
            {
                loadShuttle()
                startRefresh()
            }
            MapsOption.PRINTERS ->
                loadBuildings()
            MapsOption.RESTROOMS ->
                loadBuildings()
            MapsOption.LACTATION_ROOMS ->
                loadBuildings()
        }
    }

    private fun loadBuildings()
    {
        // Despite its name, this field caches the buildings list with everything attached. An
        // empty result is not cached, so the next call fetches again.
        if (printers.isNotEmpty())
        {
            buildingsLive.value = printers
            return
        }

        // A load already in flight is left to finish instead of starting a second one. The other
        // loaders use the same guard.
        if (buildingsJob?.isActive == true)
        {
            return
        }

        loadingLive.value = true

        buildingsJob = viewModelScope.launch {
            try
            {
                // coroutineScope cancels the remaining requests if any one fails and rethrows to
                // the catch below, so no partial buildings list is published.
                coroutineScope {
                    // All requests run in parallel and are awaited in this order
                    val buildingsRequest = async { repository.getBuildings() }
                    val printersRequest = async { repository.getPrinters() }
                    val restroomsRequest = async { repository.getRestrooms() }
                    val lactationRoomsRequest = async { repository.getLactationRooms() }
                    val doorsRequest = async { repository.getDoors() }

                    val values: List<Building> = buildingsRequest.await()
                    val printers = printersRequest.await()
                    val restrooms = restroomsRequest.await()
                    val lactationRooms = lactationRoomsRequest.await()
                    val doors = doorsRequest.await()

                    // Must run before publishing, since it adds items into the buildings' own
                    // lists in place.
                    attachToBuildings(values, printers, restrooms, lactationRooms, doors)

                    this@MapsViewModel.printers = values
                    buildingsLive.value = this@MapsViewModel.printers
                }
            }
            catch (exception: Exception)
            {
                errorLive.value = Failure(exception)
            }
            finally
            {
                loadingLive.value = false
            }
        }
    }

    // Matches each item to a building by code, ignoring case under Locale.US; for example, a
    // printer with code "abc" goes to building "ABC". Only the first building with that code
    // receives it. Items with no matching building, and printers with no code, are dropped. Each
    // item scans the whole building list.
    private fun attachToBuildings(buildings: List<Building>, printers: List<Printer>, restrooms: List<SingleStallRestroom>, lactationRooms: List<LactationRoom>, doors: List<AccessibleDoor>)
    {
        for (printer in printers)
        {
            val assetId: String? = printer.getBuilding()

            if (assetId == null)
            {
                continue
            }

            val id: String = assetId.lowercase(Locale.US)
            val value: Building? = buildings.firstOrNull {
                it.properties.abbreviation.lowercase(Locale.US) == id
            }

            // The safe calls skip the item when the building or its list is null.
            value?.printers?.add(printer)
        }

        for (restroom in restrooms)
        {
            val id: String = restroom.properties.buildingAbbr.lowercase(Locale.US)
            val value: Building? = buildings.firstOrNull {
                it.properties.abbreviation.lowercase(Locale.US) == id
            }

            value?.restrooms?.add(restroom)
        }

        for (room in lactationRooms)
        {
            val id: String = room.properties.buildingAbbr.lowercase(Locale.US)
            val value: Building? = buildings.firstOrNull {
                it.properties.abbreviation.lowercase(Locale.US) == id
            }

            value?.lactationRooms?.add(room)
        }

        for (door in doors)
        {
            val id: String = door.properties.buildingAbbr.lowercase(Locale.US)
            val value: Building? = buildings.firstOrNull {
                it.properties.abbreviation.lowercase(Locale.US) == id
            }

            value?.doors?.add(door)
        }
    }

    private fun loadParking()
    {
        // The full list is cached and only the filtered view is republished, so changing the
        // parking option never refetches.
        if (parkingSpaces.isNotEmpty())
        {
            filterParkingSpaces()
            return
        }

        if (parkingJob?.isActive == true)
        {
            return
        }

        loadingLive.value = true

        parkingJob = viewModelScope.launch {

            try
            {
                val value: List<Parking> = repository.getParking()

                parkingSpaces = value

                filterParkingSpaces()
            }
            catch (exception: Exception)
            {
                errorLive.value = Failure(exception)
            }
            finally
            {
                loadingLive.value = false
            }
        }
    }

    // Labels are compared as whole strings, so contains("A") matches the label "A" but not "AB".
    private fun filterParkingSpaces()
    {
        val filtered: List<Parking>
        when (parkingOption)
        {
            ParkingOption.ALL ->
            {
                filtered = parkingSpaces
            }
            ParkingOption.FACULTY_STAFF ->
            {
                filtered = parkingSpaces.filter {
                    it.info.labels.contains("A")
                }
            }
            ParkingOption.FACULTY_STAFF_RESERVED ->
            {
                filtered = parkingSpaces.filter {
                    // Matches "F" followed by at most two digits, e.g. "F", "F3" or "F12", but not
                    // "F123" or "FA".
                    val regexp = Regex("^F[0-9]{0,2}$")

                    for (label in it.info.labels)
                    {
                        if (regexp.matches(label))
                        {
                            return@filter true
                        }
                    }

                    return@filter false
                }
            }
            ParkingOption.STUDENT_RESERVED ->
            {
                filtered = parkingSpaces.filter {
                    // Same shape as above with "D", e.g. "D" or "D07".
                    val regexp = Regex("^D[0-9]{0,2}$")

                    for (label in it.info.labels)
                    {
                        if (regexp.matches(label))
                        {
                            return@filter true
                        }
                    }

                    return@filter false
                }
            }
            ParkingOption.RESIDENT_STUDENT ->
            {
                filtered = parkingSpaces.filter {
                    val regexp = Regex("^R[0-9]{0,2}$")

                    // The plain labels "R", "M" or "E" qualify directly. Otherwise the label must
                    // be "R" followed by up to two digits, e.g. "R5".
                    if (it.info.labels.contains("R") || it.info.labels.contains("M") || it.info.labels.contains("E"))
                    {
                        return@filter true
                    }

                    for (label in it.info.labels)
                    {
                        if (regexp.matches(label))
                        {
                            return@filter true
                        }
                    }

                    return@filter false
                }
            }
            ParkingOption.COMMUTER_STUDENT ->
            {
                filtered = parkingSpaces.filter {
                    it.info.labels.contains("C")
                }
            }
            ParkingOption.VISITOR_METERED ->
            {
                filtered = parkingSpaces.filter {
                    // "Visitor" and "Metered" are matched with exact case.
                    it.info.labels.contains("Visitor") || it.info.labels.contains("Metered")
                }
            }
            ParkingOption.PERIMETER ->
            {
                filtered = parkingSpaces.filter {
                    it.info.labels.contains("P")
                }
            }
            ParkingOption.GARAGE ->
            {
                filtered = parkingSpaces.filter {
                    // One or two digits and one capital letter, e.g. "1A" or "12C". The second
                    // pattern takes "SG" plus up to two capitals, e.g. "SG", "SGN" or "SGNE".
                    val regexp = Regex("^[0-9]{1,2}[A-Z]$")
                    val regexp2 = Regex("^SG[A-Z]{0,2}$")

                    for (label in it.info.labels)
                    {
                        if (regexp.matches(label) || regexp2.matches(label))
                        {
                            return@filter true
                        }
                    }

                    return@filter false
                }
            }
        }

        parkingLive.value = filtered
    }

    private fun loadBikeRacks()
    {
        if (bikeRacks.isNotEmpty())
        {
            bikeRacksLive.value = bikeRacks
            return
        }

        if (bikeRacksJob?.isActive == true)
        {
            return
        }

        loadingLive.value = true

        bikeRacksJob = viewModelScope.launch {
            try
            {
                bikeRacks = repository.getBikeRacks()
                bikeRacksLive.value = bikeRacks
            }
            catch (exception: Exception)
            {
                errorLive.value = Failure(exception)
            }
            finally
            {
                loadingLive.value = false
            }
        }
    }

    private fun loadPolice()
    {
        if (policeStations.isNotEmpty())
        {
            policeLive.value = policeStations
            return
        }

        if (policeJob?.isActive == true)
        {
            return
        }

        loadingLive.value = true

        policeJob = viewModelScope.launch {
            try
            {
                policeStations = repository.getPoliceStations()
                policeLive.value = policeStations
            }
            catch (exception: Exception)
            {
                errorLive.value = Failure(exception)
            }
            finally
            {
                loadingLive.value = false
            }
        }
    }

    private fun loadShuttle()
    {
        // Unlike the other loaders there is no cache, so every call refetches routes, stops and
        // buses.
        if (shuttleJob?.isActive == true)
        {
            return
        }

        loadingLive.value = true

        shuttleJob = viewModelScope.launch {
            try
            {
                coroutineScope {
                    val routes = async { busRepository.getRoutes() }
                    val stops = async { busRepository.getStops() }
                    val vehicles = async { busRepository.getBuses() }

                    // Results are published one at a time as they are awaited, so if stops or
                    // buses fail, the filtered routes already set stay published.
                    routesLive.value = routes.await().filter {
                        Companion.SHUTTLE_ROUTE_IDS.contains(it.getRouteNumber())
                    }

                    stopsLive.value = stops.await().filter {
                        Companion.SHUTTLE_ROUTE_IDS.contains(it.properties.routeNumber)
                    }

                    busesLive.value = vehicles.await().filter {
                        Companion.SHUTTLE_ROUTE_IDS.contains(it.routeNumber)
                    }
                }
            }
            catch (exception: Exception)
            {
                errorLive.value = Failure(exception)
            }
            finally
            {
                loadingLive.value = false
            }
        }
    }

    fun startRefresh()
    {
        // Only one timer exists at a time. stopRefresh clears it so that the next start creates a
        // new one.
        if (refreshTimer != null)
        {
            return
        }

        refreshTimer = Timer()
        // The first run comes after 10 s, then every 10 s measured from the planned start, so a
        // late run is followed by catch-up runs.
        refreshTimer?.scheduleAtFixedRate(object: TimerTask() {
            override fun run() {

                // run executes on the timer's own thread, so the load is handed to the main thread,
                // where LiveData may be set.
                viewModelScope.launch(Dispatchers.Main) {
                    loadBuses()
                }
            }
        }, 10000, 10000)
    }

    fun stopRefresh()
    {
        // A cancelled Timer cannot be scheduled again, which is why the field is reset to null.
        refreshTimer?.cancel()
        refreshTimer = null
    }

    private fun loadBuses()
    {
        // A tick is skipped while the previous bus request is still running, so at most one is in
        // flight.
        if (busJob?.isActive == true)
        {
            return
        }

        loadingLive.value = true

        busJob = viewModelScope.launch {
            try
            {
                val buses = busRepository.getBuses()
                val filtered = buses.filter {
                    Companion.SHUTTLE_ROUTE_IDS.contains(it.routeNumber)
                }

                busesLive.value = filtered
            }
            catch (exception: Exception)
            {
                errorLive.value = Failure(exception)
            }
            finally
            {
                loadingLive.value = false
            }
        }
    }

    companion object
    {
        // Only routes, stops and buses of these routes are shown
        private val SHUTTLE_ROUTE_IDS = arrayListOf(22, 23, 24, 25)
    }

    class ViewModelFactory(private val preferences: SharedPreferences) : ViewModelProvider.Factory
    {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Reflection requires a public constructor taking exactly one SharedPreferences. For
            // any class without one, getConstructor throws NoSuchMethodException.
            return modelClass.getConstructor(SharedPreferences::class.java).newInstance(preferences)
        }
    }
}
