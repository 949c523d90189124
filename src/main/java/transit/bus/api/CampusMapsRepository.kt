/*
 * Fetches eight kinds of campus map data, each from its own GeoJSON endpoint, and turns the
 * features into typed models: lactation rooms, bike racks, accessible doors, parking, buildings,
 * single-stall restrooms, police stations and printers. Every method takes the same path: a GET
 * through the injected client on the IO dispatcher, parsing the body into a JSONObject, passing it
 * to GeoJsonParser, then mapping features to models with mapNotNull. A feature with the wrong
 * geometry type, or missing a required property, is dropped silently and does not fail the whole
 * list. The methods hold no state beyond the client and need no particular call order.
 */
package transit.bus.api

import app.network.HttpClient
import app.network.HttpMethod
import app.network.HttpRequest
import com.melnofen.android.central.unl.maps.models.AccessibleDoor
import com.melnofen.android.central.unl.maps.models.BikeRack
import com.melnofen.android.central.unl.maps.models.Building
import com.melnofen.android.central.unl.maps.models.GeometryEnum
import com.melnofen.android.central.unl.maps.models.LactationRoom
import com.melnofen.android.central.unl.maps.models.Parking
import com.melnofen.android.central.unl.maps.models.PoliceStation
import com.melnofen.android.central.unl.maps.models.Printer
import com.melnofen.android.central.unl.maps.models.SingleStallRestroom
import com.melnofen.android.central.unl.maps.models.getValue
import com.melnofen.android.central.unl.maps.models.parseLatLng
import com.google.maps.android.data.geojson.GeoJsonMultiPolygon
import com.google.maps.android.data.geojson.GeoJsonParser
import com.google.maps.android.data.geojson.GeoJsonPoint
import com.google.maps.android.data.geojson.GeoJsonPolygon
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Implements CampusMapsApi over the given HttpClient; nothing here caches a response, so every
 * call makes a new request.
 */
class CampusMapsRepository(
    private val httpClient: HttpClient
) : CampusMapsApi {
    /**
     * Keeps only Point features that carry both buildingAbbreviation and roomNumber; a point
     * missing either becomes null, and mapNotNull filters it out.
     */
    override suspend fun fetchLactationRooms(): List<LactationRoom> {
        // withContext moves the blocking request and the JSON parsing onto the IO dispatcher and
        // suspends the caller until the list is built; any exception from the client, JSONObject
        // or the parser reaches the caller, since nothing here catches it.
        return withContext(Dispatchers.IO) {
            val response =
                httpClient.execute(
                    HttpRequest(
                        baseUrl = "https://maps-data.example",
                        path = "/static/v1/campus/maps/mothers-rooms.json",
                        method = HttpMethod.GET
                    )
                )
            // The body must be a JSON object at the top level; org.json throws JSONException for
            // malformed text or a top-level array, which ends the whole fetch instead of skipping
            // one feature.
            val json = JSONObject(response)
            val featureCollection = GeoJsonParser(json)
            // mapNotNull keeps the parser's feature order and drops every null, so an endpoint
            // whose features are all invalid yields an empty list, not an error.
            featureCollection.features.mapNotNull { feature ->
                val buildingAbbreviation = feature.getValue("buildingAbbreviation")
                val roomNumber = feature.getValue("roomNumber")
                // Geometry is checked after both properties are read; a polygon or other non-point
                // feature returns null from the else branch even when its properties are complete.
                when (val geometry = feature.geometry) {
                    is GeoJsonPoint -> {
                        val coordinates = GeometryEnum.Point(geometry.coordinates)
                        if (buildingAbbreviation != null && roomNumber != null) {
                            LactationRoom(
                                geometry = coordinates,
                                LactationRoom.Properties(
                                    buildingAbbreviation,
                                    roomNumber
                                )
                            )
                        } else {
                            null
                        }
                    }

                    else -> null
                }
            }
        }
    }

    /**
     * Needs only a name property: a point with a name becomes a BikeRack, while a point with no
     * name, or any non-point feature, is dropped.
     */
    override suspend fun fetchBikeRacks(): List<BikeRack> {
        return withContext(Dispatchers.IO) {
            val response =
                httpClient.execute(
                    HttpRequest(
                        baseUrl = "https://maps-data.example",
                        path = "/static/v1/campus/maps/bike-racks.json",
                        method = HttpMethod.GET
                    )
                )
            val json = JSONObject(response)
            val featureCollection = GeoJsonParser(json)
            featureCollection.features.mapNotNull { feature ->
                val rackName = feature.getValue("name")
                when (val geometry = feature.geometry) {
                    is GeoJsonPoint -> {
                        val coordinates = GeometryEnum.Point(geometry.coordinates)
                        if (rackName != null) {
                            BikeRack(
                                geometry = coordinates,
                                BikeRack.Properties(name = rackName)
                            )
                        } else {
                            null
                        }
                    }

                    else -> null
                }
            }
        }
    }

    /**
     * Builds an AccessibleDoor from a point's buildingAbbreviation alone; any other properties on
     * the feature are ignored.
     */
    override suspend fun fetchAdaDoors(): List<AccessibleDoor> {
        return withContext(Dispatchers.IO) {
            val response =
                httpClient.execute(
                    HttpRequest(
                        baseUrl = "https://maps-data.example",
                        path = "/static/v1/campus/maps/ada-doors.json",
                        method = HttpMethod.GET
                    )
                )
            val json = JSONObject(response)
            val featureCollection = GeoJsonParser(json)
            featureCollection.features.mapNotNull { feature ->
                val buildingAbbreviation = feature.getValue("buildingAbbreviation")
                when (val geometry = feature.geometry) {
                    is GeoJsonPoint -> {
                        val coordinates = GeometryEnum.Point(geometry.coordinates)
                        if (buildingAbbreviation != null) {
                            AccessibleDoor(
                                geometry = coordinates,
                                AccessibleDoor.Properties(buildingAbbreviation)
                            )
                        } else {
                            null
                        }
                    }

                    else -> null
                }
            }
        }
    }

    /**
     * Parking features are areas, so unlike the point-based fetches this accepts Polygon and
     * MultiPolygon geometry and rejects points.
     */
    override suspend fun fetchParking(): List<Parking> {
        return withContext(Dispatchers.IO) {
            val response =
                httpClient.execute(
                    HttpRequest(
                        baseUrl = "https://maps-data.example",
                        path = "/static/v1/campus/maps/parking.json",
                        method = HttpMethod.GET
                    )
                )
            val json = JSONObject(response)
            val featureCollection = GeoJsonParser(json)
            featureCollection.features.mapNotNull { feature ->
                val centeroid = feature.getValue("centeroid")?.parseLatLng()
                val parkName = feature.getValue("parking")
                // The outer geometry shadows the feature's own geometry: it holds the converted
                // GeometryEnum, or null for any geometry that is neither Polygon nor MultiPolygon.
                val geometry = when (val geometry = feature.geometry) {
                    is GeoJsonPolygon -> GeometryEnum.Polygon(geometry.coordinates)
                    is GeoJsonMultiPolygon -> {
                        // Each member polygon contributes its own ring list, so a MultiPolygon of
                        // three polygons yields three coordinate lists in the same order.
                        GeometryEnum.MultiPolygon(geometry.polygons.map { it.coordinates })
                    }

                    else -> null
                }
                // Geometry, centeroid and the parking name are required, while lot and lotColor
                // are optional. A lot value such as "A/B" splits into ["A", "B"], a value without
                // a slash gives a one-element list, and a missing lot gives an empty list.
                if (geometry != null && centeroid != null && parkName != null) {
                    Parking(
                        geometry = geometry,
                        Parking.Properties(
                            centeroid = centeroid,
                            parking = parkName,
                            lot = feature.getValue("lot")?.split("/") ?: emptyList(),
                            lotColor = feature.getValue("lotColor")
                        )
                    )
                } else {
                    null
                }
            }
        }
    }

    /**
     * Handles areas the same way as fetchParking, but a building also needs a name and an
     * abbreviation; the description may be null.
     */
    override suspend fun fetchBuildings(): List<Building> {
        return withContext(Dispatchers.IO) {
            val response =
                httpClient.execute(
                    HttpRequest(
                        baseUrl = "https://maps-data.example",
                        path = "/static/v1/campus/maps/buildings.json",
                        method = HttpMethod.GET
                    )
                )
            val json = JSONObject(response)
            val featureCollection = GeoJsonParser(json)
            featureCollection.features.mapNotNull { feature ->
                val centeroid = feature.getValue("centeroid")?.parseLatLng()
                val buildingName = feature.getValue("name")
                val buildingAbbreviation = feature.getValue("abbreviation")
                val geometry = when (val geometry = feature.geometry) {
                    is GeoJsonPolygon -> GeometryEnum.Polygon(geometry.coordinates)
                    is GeoJsonMultiPolygon -> {
                        GeometryEnum.MultiPolygon(geometry.polygons.map { it.coordinates })
                    }

                    else -> null
                }
                // All four values must be present; a building missing only its abbreviation, for
                // example, is dropped from the result and not shown with a blank label.
                if (geometry != null &&
                    centeroid != null &&
                    buildingName != null &&
                    buildingAbbreviation != null
                ) {
                    Building(
                        geometry = geometry,
                        Building.Properties(
                            centeroid = centeroid,
                            name = buildingName,
                            abbreviation = buildingAbbreviation,
                            description = feature.getValue("description")
                        )
                    )
                } else {
                    null
                }
            }
        }
    }

    /**
     * Follows the same rules as fetchLactationRooms: a Point with both buildingAbbreviation and
     * roomNumber is kept, and any other feature is dropped.
     */
    override suspend fun fetchSingleStallRestrooms(): List<SingleStallRestroom> {
        return withContext(Dispatchers.IO) {
            val response =
                httpClient.execute(
                    HttpRequest(
                        baseUrl = "https://maps-data.example",
                        path = "/static/v1/campus/maps/single-stall-restrooms.json",
                        method = HttpMethod.GET
                    )
                )
            val json = JSONObject(response)
            val featureCollection = GeoJsonParser(json)
            featureCollection.features.mapNotNull { feature ->
                val buildingAbbreviation = feature.getValue("buildingAbbreviation")
                val roomNumber = feature.getValue("roomNumber")
                when (val geometry = feature.geometry) {
                    is GeoJsonPoint -> {
                        val coordinates = GeometryEnum.Point(geometry.coordinates)
                        if (buildingAbbreviation != null && roomNumber != null) {
                            SingleStallRestroom(
                                geometry = coordinates,
                                SingleStallRestroom.Properties(
                                    buildingAbbreviation,
                                    roomNumber
                                )
                            )
                        } else {
                            null
                        }
                    }

                    else -> null
                }
            }
        }
    }

    override suspend fun fetchPoliceStations(): List<PoliceStation> {
        return withContext(Dispatchers.IO) {
            val response =
                httpClient.execute(
                    HttpRequest(
                        baseUrl = "https://maps-data.example",
                        path = "/static/v1/campus/maps/police-stations.json",
                        method = HttpMethod.GET
                    )
                )
            val json = JSONObject(response)
            val featureCollection = GeoJsonParser(json)
            featureCollection.features.mapNotNull { feature ->
                val policeStationName = feature.getValue("name")
                // Read before the geometry check and passed through as is, so a station without a
                // description is still kept.
                val policeStationDescription = feature.getValue("description")
                when (val geometry = feature.geometry) {
                    is GeoJsonPoint -> {
                        val coordinates = GeometryEnum.Point(geometry.coordinates)
                        // Only the name is required here, unlike printers, whose description is
                        // mandatory.
                        if (policeStationName != null) {
                            PoliceStation(
                                geometry = coordinates,
                                PoliceStation.Properties(
                                    policeStationName,
                                    policeStationDescription
                                )
                            )
                        } else {
                            null
                        }
                    }

                    else -> null
                }
            }
        }
    }

    /**
     * Builds Printer models from the wepa.json endpoint; the name, availability and description
     * must all be present for a point to be kept.
     */
    override suspend fun fetchPrinters(): List<Printer> {
        return withContext(Dispatchers.IO) {
            val response =
                httpClient.execute(
                    HttpRequest(
                        baseUrl = "https://maps-data.example",
                        path = "/static/v1/campus/maps/wepa.json",
                        method = HttpMethod.GET
                    )
                )
            val json = JSONObject(response)
            val featureCollection = GeoJsonParser(json)
            featureCollection.features.mapNotNull { feature ->
                val printerName = feature.getValue("name")
                // Kotlin's String.toBoolean is true only for "true" ignoring case, so "TRUE" gives
                // true and "false", "yes" or "1" give false; the value is null only when the
                // property itself is absent.
                val printerAvailable = feature.getValue("available")?.toBoolean()
                val printerDescription = feature.getValue("description")
                when (val geometry = feature.geometry) {
                    is GeoJsonPoint -> {
                        val coordinates = GeometryEnum.Point(geometry.coordinates)
                        // Availability is non-null whenever the property exists, so a printer
                        // whose available value is unexpected text is kept as unavailable, not
                        // dropped.
                        if (printerName != null && printerAvailable != null && printerDescription != null) {
                            Printer(
                                geometry = coordinates,
                                Printer.Properties(
                                    printerName,
                                    printerAvailable,
                                    printerDescription
                                )
                            )
                        } else {
                            null
                        }
                    }

                    else -> null
                }
            }
        }
    }
}
