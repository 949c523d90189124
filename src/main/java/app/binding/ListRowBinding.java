/*
 * Binds the list row layout, a ConstraintLayout root with an icon, a content LinearLayout and a
 * label. bind finds each of these by id and the private constructor stores them; inflate builds
 * the row and delegates to bind, whose failure on a missing child names that child's id.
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
import resources.LayoutIds;
import resources.ViewIds;

public final class ListRowBinding {
    private final ConstraintLayout root;

    public final LinearLayout contentLayout;

    public final ImageView iconImage;

    public final TextView labelText;

    /**
     * Constructor parameters follow the lookup order in bind, not the field order above; since
     * arguments are positional, changing one order means changing the call in bind to match.
     */
    private ListRowBinding(ConstraintLayout root, ImageView iconImage,
            LinearLayout contentLayout, TextView labelText) {
        this.root = root;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.labelText = labelText;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static ListRowBinding bind(View rootView) {
        int id;
        missingId: {
            // Setting id before each lookup lets the code after the labeled block report which
            // view was missing; only the first absent one is reported.
            id = ViewIds.optionIcon;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.rowContent;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.optionLabel;
            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            return new ListRowBinding((ConstraintLayout) rootView, iconImage, contentLayout,
                    labelText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ListRowBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Unattached inflation returns the row itself; when attachToParent is true, parent must be
        // non-null for addView.
        View root = inflater.inflate(LayoutIds.listRow, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
