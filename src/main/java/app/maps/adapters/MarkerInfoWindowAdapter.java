/*
 * Builds the body of a Google Maps info window for a marker. The MarkerItem behind the marker is
 * looked up through the MarkerRenderer; a Bus gets a summary of its route number and name plus up
 * to two upcoming predictions, and any other item gets a single label with the marker's title.
 * getInfoWindow returns null, so the map keeps its default frame and calls getInfoContents for the
 * inner view.
 */
package app.maps.adapters;

import checks.NullChecks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melnofen.android.central.unl.maps.models.Bus;
import com.melnofen.android.central.unl.maps.models.MarkerItem;

import app.binding.ImageTextBinding;
import app.binding.ItemSummaryBinding2;

import cluster.MarkerRenderer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public final class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
    private final Context context;
    private final MarkerRenderer markerRenderer;

    public MarkerInfoWindowAdapter(Context context, MarkerRenderer markerRenderer) {
        NullChecks.checkParameter(context, "context");
        NullChecks.checkParameter(markerRenderer, "markerRenderer");
        this.context = context;
        this.markerRenderer = markerRenderer;
    }

    @Override
    public View getInfoContents(Marker marker) {
        NullChecks.checkParameter(marker, "marker");

        // If the renderer has no item for this marker, the instanceof test below is false and the
        // title branch is used.
        MarkerItem item = markerRenderer.getMarkerItem(marker);

        if (item instanceof Bus) {
            ItemSummaryBinding2 binding =
                    ItemSummaryBinding2.inflate(LayoutInflater.from(context));
            NullChecks.checkValue(binding, "inflate(...)");
            // Route number and name are joined with " - ", e.g. route 24 named Campus gives "24 -
            // Campus".
            binding.fifthText.setText(((Bus) item).getRouteNumber() + " - " + ((Bus) item).getName());
            // getOrNull yields null when the predictions list is empty, leaving the first and
            // second texts as inflated.
            Bus.Prediction predictionFirst = kotlin.collections.CollectionsKt.getOrNull(((Bus) item).getPredictions(), 0);
            if (predictionFirst != null) {
                binding.firstText.setText("Next: " + predictionFirst.getName());
                binding.secondText.setText(predictionFirst.getFormattedTime());
            }
            // With exactly one prediction only the "Next" pair is filled; the "Following" pair
            // needs at least two.
            Bus.Prediction predictionSecond = kotlin.collections.CollectionsKt.getOrNull(((Bus) item).getPredictions(), 1);
            if (predictionSecond != null) {
                binding.thirdText.setText("Following: " + predictionSecond.getName());
                binding.fourthText.setText(predictionSecond.getFormattedTime());
            }
            LinearLayout root = binding.getRoot();
            NullChecks.checkValue(root, "getRoot(...)");
            return root;
        } else {
            ImageTextBinding binding = ImageTextBinding.inflate(LayoutInflater.from(context));
            NullChecks.checkValue(binding, "inflate(...)");

            // Non-bus items show only the marker's title; a null title leaves the label empty.
            binding.labelText.setText(marker.getTitle());

            LinearLayout root = binding.getRoot();
            NullChecks.checkValue(root, "getRoot(...)");
            return root;
        }
    }

    /**
     * Always returns null; only getInfoContents supplies a view.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        NullChecks.checkParameter(marker, "marker");
        return null;
    }
}
