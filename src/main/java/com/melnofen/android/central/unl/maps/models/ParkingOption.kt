/*
 * Lists the parking filter choices with their display labels, with ALL labelled Show All. fromText
 * returns the first entry whose label equals the given text exactly, case included, or null when
 * none does.
 */
package com.melnofen.android.central.unl.maps.models

enum class ParkingOption( val text: String ) {

        ALL("Show All"),
        FACULTY_STAFF("Faculty/Staff (A)"),
        FACULTY_STAFF_RESERVED("Faculty/Staff Reserved (F)"),
        STUDENT_RESERVED("Student Reserved (D)"),
        RESIDENT_STUDENT("Resident Student (R, M, E)"),
        COMMUTER_STUDENT("Commuter Student (C)"),
        VISITOR_METERED("Visitor/Metered"),
        PERIMETER("Perimeter (P)"),
        GARAGE("Garage"),
        ;

        companion object {
                fun fromText(text: String): ParkingOption? {
                        return entries.find { it.text == text }
                }
        }
}
