/*
 * Binds the parking option item layout. bind finds an icon, a content LinearLayout, a label and a
 * divider by id in that order, and the private constructor stores them with the ConstraintLayout
 * root; inflate builds the item and calls bind. The first missing child ends binding with a
 * NullPointerException naming its id.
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

public final class ParkingOptionItemBinding {
    private final ConstraintLayout root;

    public final ImageView iconImage;

    public final LinearLayout contentLayout;

    public final TextView labelText;

    /**
     * divider is kept as a plain View, so bind accepts any view class under the divider id and no
     * cast can fail for it.
     */
    public final View divider;

    private ParkingOptionItemBinding(ConstraintLayout root,
            ImageView iconImage, LinearLayout contentLayout,
            TextView labelText, View divider) {
        this.root = root;
        this.iconImage = iconImage;
        this.contentLayout = contentLayout;
        this.labelText = labelText;
        this.divider = divider;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static ParkingOptionItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.optionIcon;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.content;
            LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // Lookups run in this order, so when the label and the divider are both absent, only
            // the label id appears in the message.
            id = ViewIds.optionLabel;
            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ViewIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after all four children are found, so a
            // wrong root type throws ClassCastException here.
            return new ParkingOptionItemBinding((ConstraintLayout) rootView, iconImage,
                    contentLayout, labelText, divider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ParkingOptionItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Unattached inflation returns the item root; when attachToParent is true, the addView
        // call requires a non-null parent.
        View root = inflater.inflate(LayoutIds.parkingOptionItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
