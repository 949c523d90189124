/*
 * Binds a menu item layout. bind resolves an icon, an inner ConstraintLayout and a label by id,
 * and the private constructor stores them as icon, contentLayout and itemName beside the
 * ConstraintLayout root; inflate builds the item and passes it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import resources.LayoutIds;
import resources.ViewIds;

public final class MenuItemBinding {
    private final ConstraintLayout root;

    public final ConstraintLayout contentLayout;

    public final ImageView icon;

    public final TextView itemName;

    /**
     * Arguments map by position: iconImage fills icon and labelText fills itemName.
     */
    private MenuItemBinding(ConstraintLayout root, ImageView iconImage,
            ConstraintLayout contentLayout, TextView labelText) {
        this.root = root;
        this.icon = iconImage;
        this.contentLayout = contentLayout;
        this.itemName = labelText;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static MenuItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.icon;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // ParkingOptionItemBinding also uses the content id but casts it to LinearLayout. Here
            // the view under it must be a ConstraintLayout, or the cast throws ClassCastException.
            id = ViewIds.content;
            ConstraintLayout contentLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.label;
            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            return new MenuItemBinding((ConstraintLayout) rootView, iconImage, contentLayout,
                    labelText);
        }
        // id still holds the lookup that returned null, since each break follows its own
        // assignment; the message names that one id only.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static MenuItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.menuItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
