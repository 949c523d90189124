/*
 * Binds an image row. inflate creates it from its layout, optionally adds it to the parent, and
 * passes it to bind. bind requires an image view, a LinearLayout content row and a label among the
 * root's descendants before it casts the root to ConstraintLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import res.Ids;
import res.Layouts;

public final class ImageRowBinding {
    private final ConstraintLayout root;
    public final ImageView imageView;
    public final LinearLayout contentRow;
    public final TextView labelText;

    private ImageRowBinding(ConstraintLayout root, ImageView imageView,
                            LinearLayout contentRow, TextView labelText) {
        this.root = root;
        this.imageView = imageView;
        this.contentRow = contentRow;
        this.labelText = labelText;
    }

    public static ImageRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is given to inflate only for layout params; passing false keeps the single
        // addView below as the one place where attachment happens, and a null parent fails only
        // when attachToParent is true.
        final View root = inflater.inflate(Layouts.imageRow, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static ImageRowBinding bind(View rootView) {
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, Ids.imageView);
        if (imageView == null) missing(rootView, Ids.imageView);

        LinearLayout contentRow = (LinearLayout) ViewBindings.findChildViewById(rootView, Ids.contentRow);
        if (contentRow == null) missing(rootView, Ids.contentRow);

        TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, Ids.imageLabelText);
        if (labelText == null) missing(rootView, Ids.imageLabelText);

        // The root cast comes after all three lookups, so a root of another ViewGroup type with
        // every child present fails here with ClassCastException.
        return new ImageRowBinding((ConstraintLayout) rootView, imageView, contentRow, labelText);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    // Fails for a required child view that is absent from the layout.
    private static void missing(View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
