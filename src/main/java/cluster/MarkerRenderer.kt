/*
 * Turns each map item into a marker icon for the library's cluster renderer. Before an item's
 * marker is drawn, the icon is picked from the item's own kind or, for other items, from the layer
 * in option. Each bitmap is built once per drawable and then reused. Changing option only affects
 * icons chosen after the change.
 */
package cluster

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.melnofen.android.central.unl.maps.models.Bus
import com.melnofen.android.central.unl.maps.models.BusStop
import com.melnofen.android.central.unl.maps.models.MapsOption
import com.melnofen.android.central.unl.maps.models.MarkerItem
import drawables.DrawableIds

/**
 * Draws the map's markers through the library's cluster renderer, each item with the icon of the
 * layer on show ([option]); buses and stops have their own icons.
 */
class MarkerRenderer(
    private val context: Context,
    map: GoogleMap,
    clusterManager: ClusterManager<MarkerItem>,
    var option: MapsOption
) : DefaultClusterRenderer<MarkerItem>(context, map, clusterManager) {
    /**
     * Bitmap descriptors keyed by drawable resource id, kept for the renderer's lifetime, so each
     * drawable is rasterized at most once.
     */
    private val icons = HashMap<Int, BitmapDescriptor>()

    /** The item a marker stands for; null for a cluster's marker. */
    fun getMarkerItem(marker: Marker): MarkerItem? = getClusterItem(marker)

    override fun onBeforeClusterItemRendered(item: MarkerItem, markerOptions: MarkerOptions) {
        super.onBeforeClusterItemRendered(item, markerOptions)
        // The icon is set after the super call, so the icon chosen here is the one the marker
        // gets.
        markerOptions.icon(icon(item))
    }

    private fun icon(item: MarkerItem): BitmapDescriptor {
        // Bus and BusStop are checked before the layer, so they keep their own icons whatever
        // layer is shown. For example, a stop shown while option is PARKING still gets the stop
        // icon.
        val id = when {
            item is Bus -> DrawableIds.shuttle
            item is BusStop -> DrawableIds.busStop
            else -> when (option) {
                MapsOption.BUILDINGS -> DrawableIds.buildings
                MapsOption.PARKING -> DrawableIds.parking
                MapsOption.SHUTTLE -> DrawableIds.shuttle
                MapsOption.BIKE_RACKS -> DrawableIds.bikeRacks
                MapsOption.PRINTERS -> DrawableIds.printers
                MapsOption.RESTROOMS -> DrawableIds.restrooms
                MapsOption.LACTATION_ROOMS -> DrawableIds.lactationRooms
                MapsOption.POLICE_STATIONS -> DrawableIds.policeStations
            }
        }
        // getOrPut builds the bitmap only on the first request for an id. Later items with the
        // same icon, such as every lot under PARKING, reuse that descriptor.
        return icons.getOrPut(id) { BitmapDescriptorFactory.fromBitmap(ContextCompat.getDrawable(context, id)!!.toBitmap()) }
    }
}
