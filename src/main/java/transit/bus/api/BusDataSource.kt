/*
 * Downloads three GeoJSON feeds (routes, shelters, vehicles) and turns each feature into a model
 * object. Each fetch method switches to the IO dispatcher, runs one GET through the injected
 * client, parses the body and keeps only features with the expected geometry type and required
 * properties. The methods share no state besides the client and can be called in any order or
 * concurrently.
 */
package transit.bus.api

import app.network.HttpClient
import app.network.HttpMethod
import app.network.HttpRequest
import com.melnofen.android.central.unl.maps.models.Bus
import com.melnofen.android.central.unl.maps.models.BusRoute
import com.melnofen.android.central.unl.maps.models.BusStop
import com.melnofen.android.central.unl.maps.models.GeometryEnum
import com.melnofen.android.central.unl.maps.models.getValue
import com.google.maps.android.data.geojson.GeoJsonLineString
import com.google.maps.android.data.geojson.GeoJsonParser
import com.google.maps.android.data.geojson.GeoJsonPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class BusDataSource(private val httpClient: HttpClient) : BusApi {

    /**
     * The blocking HTTP call and JSON parsing run on Dispatchers.IO, so the caller's thread is not
     * blocked and the function returns only after the whole list is built.
     */
    override suspend fun fetchRoutes(): List<BusRoute> = withContext(Dispatchers.IO) {
        val json =
            httpClient.execute(
                HttpRequest("https://transit-api.example", "/static/v1/campus/startran/routes.json", HttpMethod.GET, null, null)
            ) as String
        // Malformed JSON makes the JSONObject constructor throw, which propagates out of the
        // suspend call instead of yielding an empty list.
        val features = GeoJsonParser(JSONObject(json)).features
        // mapNotNull drops every feature whose lambda returns null, so the result may be shorter
        // than the feed, and an empty feed gives an empty list.
        return@withContext features.mapNotNull { feature ->
            val name = feature.getValue("name")
            val routeNumber = feature.getValue("routeNumber")?.toInt()
            val routeColor = feature.getValue("routeColor")
            val geometry = feature.geometry
            if (geometry is GeoJsonLineString) {
                val line = GeometryEnum.Line(geometry.coordinates)
                // The name is required here even though BusRoute stores only the number and
                // colour, so an unnamed route is filtered out.
                if (name != null && routeNumber != null && routeColor != null) {
                    BusRoute(line, BusRoute.Properties(routeNumber, routeColor))
                } else {
                    null
                }
            } else {
                null
            }
        }
    }

    /**
     * Same flow as fetchRoutes, but only Point features are accepted and each needs a name and a
     * route number.
     */
    override suspend fun fetchShelters(): List<BusStop> = withContext(Dispatchers.IO) {
        val json =
            httpClient.execute(
                HttpRequest("https://transit-api.example", "/static/v1/campus/startran/shelters.json", HttpMethod.GET, null, null)
            ) as String
        val features = GeoJsonParser(JSONObject(json)).features
        // For example, a shelter feature with a LineString geometry, or one without routeNumber,
        // is skipped.
        return@withContext features.mapNotNull { feature ->
            val name = feature.getValue("name")
            val routeNumber = feature.getValue("routeNumber")?.toInt()
            val geometry = feature.geometry
            if (geometry is GeoJsonPoint) {
                val point = GeometryEnum.Point(geometry.coordinates)
                if (name != null && routeNumber != null) {
                    BusStop(point, BusStop.Properties(name, routeNumber))
                } else {
                    null
                }
            } else {
                null
            }
        }
    }

    /**
     * Vehicles are filtered like shelters, by Point geometry plus name and route number, before
     * their optional fields are read.
     */
    override suspend fun fetchVehicles(): List<Bus> = withContext(Dispatchers.IO) {
        val json =
            httpClient.execute(
                HttpRequest("https://transit-api.example", "/static/v1/campus/startran/vehicles.json", HttpMethod.GET, null, null)
            ) as String
        val features = GeoJsonParser(JSONObject(json)).features
        return@withContext features.mapNotNull { feature ->
            val name = feature.getValue("name")
            val routeNumber = feature.getValue("routeNumber")?.toInt()
            val geometry = feature.geometry
            if (geometry is GeoJsonPoint) {
                val point = GeometryEnum.Point(geometry.coordinates)
                if (name != null && routeNumber != null) {
                    // Direction and the next two stop names and times are optional, so a vehicle
                    // lacking them is still kept with nulls in its properties.
                    val direction = feature.getValue("direction")?.toInt()
                    val nextStopName: String? = feature.getValue("nextStopName")
                    val nextStopTime = feature.getValue("nextStopTime")
                    val secondStopName: String? = feature.getValue("secondStopName")
                    val secondStopTime = feature.getValue("secondStopTime")
                    val properties = Bus.Properties(
                        name,
                        routeNumber,
                        direction,
                        nextStopName,
                        nextStopTime,
                        secondStopName,
                        secondStopTime
                    )
                    Bus(point, properties)
                } else {
                    null
                }
            } else {
                null
            }
        }
    }
}
