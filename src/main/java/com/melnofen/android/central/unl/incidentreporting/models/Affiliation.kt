/*
 * Holds one selectable affiliation as an id and value pair for incident reports.
 */
package com.melnofen.android.central.unl.incidentreporting.models

import com.squareup.moshi.JsonClass

import common.IdValue as SelectableItem

@JsonClass(generateAdapter = true)
data class Affiliation(override val id: Int, override val value: String): SelectableItem
