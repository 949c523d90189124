/*
 * Connects the detail card layout to typed fields: inflate builds the view tree, bind finds five
 * required children by id and passes them with the root to the private constructor, and callers
 * then read the public final fields or getRoot. A missing child stops binding with a
 * NullPointerException that names the first absent id.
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

public final class DetailCardBinding {
    private final ConstraintLayout root;

    public final TextView titleText;

    public final LinearLayout contentLayout;

    public final ImageView iconImage;

    public final TextView valueText;

    public final TextView labelText;

    private DetailCardBinding(ConstraintLayout root, TextView titleText,
            LinearLayout contentLayout, ImageView iconImage,
            TextView valueText, TextView labelText) {
        this.root = root;
        this.titleText = titleText;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.valueText = valueText;
        this.labelText = labelText;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Each id is stored in id just before its lookup, so a null result that breaks out of
     * missingId leaves the failing id behind. For example, if the title and content are found but
     * the icon is not, the message names the icon id, and the value and label ids are never
     * checked.
     */
    public static DetailCardBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.detailTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.detailContent;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.icon;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.detailValue;
            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ViewIds.label;
            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // The root is cast only after every child is found, so a root that is not a
            // ConstraintLayout fails here with ClassCastException.
            return new DetailCardBinding((ConstraintLayout) rootView, titleText, contentLayout,
                    iconImage, valueText, labelText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static DetailCardBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Passing false keeps inflate returning the layout's own root, while a non-null parent
        // still supplies layout params; the manual addView below needs a non-null parent.
        View root = inflater.inflate(LayoutIds.detailCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
