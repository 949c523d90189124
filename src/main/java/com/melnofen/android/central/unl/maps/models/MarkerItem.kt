package com.melnofen.android.central.unl.maps.models

import com.google.maps.android.clustering.ClusterItem

/**
 * Something the campus map shows as a marker. Items that are not clusterable (buses, stops) stay
 * single markers, and items that are not visible are left off the map.
 */
interface MarkerItem : ClusterItem {
    fun isClusterable(): Boolean = true

    fun isVisible(): Boolean = true

    override fun getZIndex(): Float? = null
}
