/*
 * Declares one suspend fetch per campus map layer, each returning that layer's list, so an
 * implementer supplies only the fetch methods. Each get method defaults to its matching fetch:
 * overriding a fetch changes what the get returns, and a get can also be overridden on its own.
 */
package transit.bus.api

import com.melnofen.android.central.unl.maps.models.AccessibleDoor
import com.melnofen.android.central.unl.maps.models.BikeRack
import com.melnofen.android.central.unl.maps.models.Building
import com.melnofen.android.central.unl.maps.models.LactationRoom
import com.melnofen.android.central.unl.maps.models.Parking
import com.melnofen.android.central.unl.maps.models.PoliceStation
import com.melnofen.android.central.unl.maps.models.Printer
import com.melnofen.android.central.unl.maps.models.SingleStallRestroom

/**
 * The campus map's layers (implemented by [CampusMapsRepository]); the map's view model asks for
 * them as get..., the repository fetches them.
 */
interface CampusMapsApi {
    suspend fun fetchLactationRooms(): List<LactationRoom>
    suspend fun fetchBikeRacks(): List<BikeRack>
    suspend fun fetchAdaDoors(): List<AccessibleDoor>
    suspend fun fetchParking(): List<Parking>
    suspend fun fetchBuildings(): List<Building>
    suspend fun fetchSingleStallRestrooms(): List<SingleStallRestroom>
    suspend fun fetchPoliceStations(): List<PoliceStation>
    suspend fun fetchPrinters(): List<Printer>

    suspend fun getLactationRooms() = fetchLactationRooms()
    suspend fun getBikeRacks() = fetchBikeRacks()
    /**
     * Named apart from its fetch: it returns fetchAdaDoors.
     */
    suspend fun getDoors() = fetchAdaDoors()
    suspend fun getParking() = fetchParking()
    suspend fun getBuildings() = fetchBuildings()
    /**
     * Named apart from its fetch: it returns fetchSingleStallRestrooms.
     */
    suspend fun getRestrooms() = fetchSingleStallRestrooms()
    suspend fun getPoliceStations() = fetchPoliceStations()
    suspend fun getPrinters() = fetchPrinters()
}
