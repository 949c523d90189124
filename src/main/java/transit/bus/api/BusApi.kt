package transit.bus.api

import com.melnofen.android.central.unl.maps.models.Bus
import com.melnofen.android.central.unl.maps.models.BusRoute
import com.melnofen.android.central.unl.maps.models.BusStop

/**
 * The shuttle's routes, stops and live buses (implemented by [BusDataSource]); the map's view model
 * asks for them as get..., the data source fetches them.
 */
interface BusApi {
    suspend fun fetchRoutes(): List<BusRoute>
    suspend fun fetchShelters(): List<BusStop>
    suspend fun fetchVehicles(): List<Bus>

    suspend fun getRoutes() = fetchRoutes()
    suspend fun getStops() = fetchShelters()
    suspend fun getBuses() = fetchVehicles()
}
