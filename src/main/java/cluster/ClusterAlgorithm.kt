package cluster

import com.google.maps.android.clustering.Cluster
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm
import com.google.maps.android.clustering.algo.StaticCluster
import com.melnofen.android.central.unl.maps.models.MarkerItem

/**
 * Groups the map's nearby markers by screen distance (the library's distance-based clustering).
 * Items that are not clusterable (buses, stops) always stay single markers, and items that are not
 * visible are left out.
 */
class ClusterAlgorithm : NonHierarchicalDistanceBasedAlgorithm<MarkerItem>() {
    override fun getClusters(zoom: Float): Set<Cluster<MarkerItem>> {
        val (grouped, single) = items.filter { it.isVisible() }.partition { it.isClusterable() }
        val clusters = HashSet<Cluster<MarkerItem>>()
        clusters.addAll(NonHierarchicalDistanceBasedAlgorithm<MarkerItem>().apply {
            maxDistanceBetweenClusteredItems = this@ClusterAlgorithm.maxDistanceBetweenClusteredItems
            addItems(grouped)
        }.getClusters(zoom))
        single.mapTo(clusters) { item -> StaticCluster<MarkerItem>(item.position).apply { add(item) } }
        return clusters
    }
}
