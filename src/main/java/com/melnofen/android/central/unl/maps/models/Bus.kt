package com.melnofen.android.central.unl.maps.models

import com.google.android.gms.maps.model.LatLng
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Defines an object representing a single on-campus bus. This data object is mostly concerned with the live
 * location data and any relevant metadata, like what route number, what stops it will go to next, and the
 * predicted times the bus will arrive at those stops.
 *
 */
data class Bus(
    val geometry: GeometryEnum.Point,
    val properties: Properties
) : MarkerItem {

    data class Properties(
        val name: String,
        val routeNumber: Int,
        val direction: Int?,
        val nextStopName: String?,
        val nextStopTime: String?,
        val secondStopName: String?,
        val secondStopTime: String?)
    data class Prediction(val name: String, val time: Date?) {
        val formattedTime: String
            get() {
                if (time != null) {
                    // 12-hour clock in the device's default zone, e.g. 14:05 becomes 02:05 PM.
                    return SimpleDateFormat("hh:mm a", Locale.US).format(time)
                }
                else {
                    return "no predictions"
                }
            }
    }

    override fun getPosition(): LatLng {
        return geometry.coordinates
    }

    override fun getSnippet(): String? {
        return null
    }

    override fun getTitle(): String? {
        return null
    }

    override fun isClusterable(): Boolean {
        return false
    }

    val name: String
        get() = properties.name

    val routeNumber: Int
        get() = properties.routeNumber

    val predictions: List<Prediction>
        get() {
            val arrivals = mutableListOf<Prediction>()
            // Stop times carry milliseconds and a literal Z; the zone is set to UTC because the
            // quoted Z is not read as an offset.
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            format.timeZone = TimeZone.getTimeZone("UTC")

            // A stop is added only when both name and time exist, so the list holds zero to two
            // entries, next stop first. Bad times throw ParseException.
            if (properties.nextStopName != null && properties.nextStopTime != null) {
                arrivals.add(Prediction(properties.nextStopName, format.parse(properties.nextStopTime)))
            }
            if (properties.secondStopName != null && properties.secondStopTime != null) {
                arrivals.add(Prediction(properties.secondStopName, format.parse(properties.secondStopTime)))
            }

            return arrivals
        }
}
