/*
 * Binds a row that holds an action button and a label inside a ConstraintLayout root;
 * SwipeListBinding2 builds one from its nested row view. bind finds both children by id, reports
 * the first absent one through missing, and passes the root in twice.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import res.Ids;

public final class ButtonRowBinding {
    private final ConstraintLayout root;
    public final Button actionButton;
    public final TextView labelText;
    public final ConstraintLayout container;

    private ButtonRowBinding(ConstraintLayout root, Button actionButton,
                            TextView labelText, ConstraintLayout container) {
        this.root = root;
        this.actionButton = actionButton;
        this.labelText = labelText;
        this.container = container;
    }

    public static ButtonRowBinding bind(View rootView) {
        Button actionButton = (Button) ViewBindings.findChildViewById(rootView, Ids.buttonRowActionButton);
        if (actionButton == null) missing(rootView, Ids.buttonRowActionButton);

        TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, Ids.buttonRowLabelText);
        if (labelText == null) missing(rootView, Ids.buttonRowLabelText);

        // The root doubles as the container field, so root and container always hold the same
        // object; because the cast happens before construction, a wrong root type fails here.
        ConstraintLayout container = (ConstraintLayout) rootView;

        return new ButtonRowBinding(container, actionButton, labelText, container);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    // Fails for a required child view that is absent from the layout.
    private static void missing(View rootView, int id) {
        // getResourceName throws Resources.NotFoundException for an id unknown to the resources,
        // so that exception would replace the NullPointerException below.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
