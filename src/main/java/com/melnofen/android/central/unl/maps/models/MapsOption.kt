/*
 * Lists the map layers with their display labels; fromText maps a label back to its entry by
 * exact, case-sensitive comparison and returns null when none matches.
 */
package com.melnofen.android.central.unl.maps.models

enum class MapsOption( val text: String ) {

        BUILDINGS("Buildings"),
        PARKING("Parking"),
        SHUTTLE("Shuttle"),
        BIKE_RACKS("Bike Racks"),
        PRINTERS("Printers"),
        RESTROOMS("Single-User Restrooms"),
        LACTATION_ROOMS("Lactation Rooms"),
        POLICE_STATIONS("Police Stations")
        ;

        companion object {
                fun fromText(text: String): MapsOption? {
                        return entries.find { it.text == text }
                }
        }
}
