package app.maps.adapters;

import a5.q_2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.melnofen.android.central.unl.maps.models.Bus;
import com.melnofen.android.central.unl.maps.models.MarkerItem;

import app.binding.ImageTextBinding;
import app.binding.ItemSummaryBinding2;

import render.MarkerRenderer;

/**
 * Builds marker info views: bus markers get a route summary with up to two arrival predictions,
 * and all other markers get a single line of text.
 */
public final class MarkerInfoWindowAdapter implements N2.c_2.a_2 {
    private final Context context;
    private final MarkerRenderer markerRenderer;

    public MarkerInfoWindowAdapter(Context context, MarkerRenderer markerRenderer) {
        q_2.f(context, "context");
        q_2.f(markerRenderer, "markerRenderer");
        this.context = context;
        this.markerRenderer = markerRenderer;
    }

    @Override
    public View c(P2.j_2 marker) {
        q_2.f(marker, "marker");

        // A marker with no item gives null here, which fails the Bus check and takes the text
        // branch.
        MarkerItem item = (MarkerItem) markerRenderer.getMarkerItem(marker);

        if (item instanceof Bus) {
            ItemSummaryBinding2 binding =
                    ItemSummaryBinding2.inflate(LayoutInflater.from(context));
            q_2.e(binding, "inflate(...)");
            // Shows route number and name, for example "24 - Express".
            binding.fifthText.setText(((Bus) item).getRouteNumber() + " - " + ((Bus) item).getName());
            // Each prediction slot is filled only when a prediction comes back for that index, so
            // a bus with one prediction or none leaves the remaining texts unset.
            Bus.Prediction predictionFirst = (Bus.Prediction) N4.q_2.h0(((Bus) item).getPredictions(), 0);
            if (predictionFirst != null) {
                binding.firstText.setText("Next: " + predictionFirst.getName());
                binding.secondText.setText(predictionFirst.getFormattedTime());
            }
            Bus.Prediction predictionSecond = (Bus.Prediction) N4.q_2.h0(((Bus) item).getPredictions(), 1);
            if (predictionSecond != null) {
                binding.thirdText.setText("Following: " + predictionSecond.getName());
                binding.fourthText.setText(predictionSecond.getFormattedTime());
            }
            LinearLayout root = binding.getRoot();
            q_2.e(root, "getRoot(...)");
            return root;
        } else {
            ImageTextBinding binding = ImageTextBinding.inflate(LayoutInflater.from(context));
            q_2.e(binding, "inflate(...)");

            binding.labelText.setText(marker.c());

            LinearLayout root = binding.getRoot();
            q_2.e(root, "getRoot(...)");
            return root;
        }
    }

    /**
     * Always returns null; only c supplies a view.
     */
    @Override
    public View g(P2.j_2 marker) {
        q_2.f(marker, "marker");
        return null;
    }
}
