/*
 * Binds a ConstraintLayout that holds a single text view, and fails with an exception naming the
 * id when that text view is absent.
 */
package app.binding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import res.Ids;

public final class SingleTextBinding {
    private final ConstraintLayout root;
    public final TextView textView;
    public final ConstraintLayout container;

    private SingleTextBinding(ConstraintLayout root, TextView textView, ConstraintLayout container) {
        this.root = root;
        this.textView = textView;
        this.container = container;
    }

    public static SingleTextBinding bind(View rootView) {
        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, Ids.singleTextView);
        // missing always throws, so the constructor below is reached only with a non-null text
        // view.
        if (textView == null) missing(rootView, Ids.singleTextView);
        // The root is cast twice and stored as both root and container; no getter is declared
        // here, so only the public container field exposes it.
        return new SingleTextBinding((ConstraintLayout) rootView, textView, (ConstraintLayout) rootView);
    }

    // Fails for a required child view that is absent from the layout.
    private static void missing(View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
