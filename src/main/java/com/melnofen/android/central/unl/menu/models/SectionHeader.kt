package com.melnofen.android.central.unl.menu.models

/** A group's title row in the menu list. */
data class SectionHeader(val title: String)
