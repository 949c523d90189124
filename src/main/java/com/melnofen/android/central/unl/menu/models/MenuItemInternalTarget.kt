/*
 * Names the internal screens and actions a menu item can target, each with a text equal to its
 * constant's name.
 */
package com.melnofen.android.central.unl.menu.models

@Suppress("SpellCheckingInspection")
enum class MenuItemInternalTarget(val text: String) {
    examCommons("examCommons"),
    news("news"),
    incident("incident"),
    nse("nse"),
    directory("directory"),
    events("events"),
    safety("safety"),
    feedback("feedback"),
    logout("logout");

    companion object {
        /**
         * Searches the constants one by one for an exact, case-sensitive text match, and returns
         * null when the text is unknown.
         */
        fun fromText(text: String) : MenuItemInternalTarget? {
            return values().find { it.text == text }
        }
    }
}
