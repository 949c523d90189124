/*
 * Holds typed references to a button and a text label inside a LinearLayout root. bind looks up
 * each child by id, throws an exception naming the first id it cannot find, and only then casts
 * the root.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import res.Ids;

public final class ButtonLabelBinding {
    private final LinearLayout root;
    public final Button button;
    public final TextView label;

    private ButtonLabelBinding(LinearLayout root, Button button, TextView label) {
        this.root = root;
        this.button = button;
        this.label = label;
    }

    public static ButtonLabelBinding bind(View rootView) {
        Button button = (Button) ViewBindings.findChildViewById(rootView, Ids.buttonLabelButton);
        if (button == null) missing(rootView, Ids.buttonLabelButton);

        TextView label = (TextView) ViewBindings.findChildViewById(rootView, Ids.buttonLabelText);
        // Lookups run in field order, so when both children are absent the error names the button
        // id, not the label id.
        if (label == null) missing(rootView, Ids.buttonLabelText);

        // The root cast comes last, so a root of another type with both children present fails
        // here with ClassCastException rather than through missing.
        return new ButtonLabelBinding((LinearLayout) rootView, button, label);
    }

    public LinearLayout getRoot() {
        return root;
    }

    // Fails for a required child view that is absent from the layout.
    private static void missing(View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
