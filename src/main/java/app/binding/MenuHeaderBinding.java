/*
 * Binds the menu header layout. bind finds an image, a button and a text view by id, and the
 * private constructor stores them under the fields profileImage, loginText and userName with the
 * ConstraintLayout root; inflate builds the header and calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.imageview.ShapeableImageView;

import androidx.viewbinding.ViewBindings;
import resources.LayoutIds;
import resources.ViewIds;

public final class MenuHeaderBinding {
    private final ConstraintLayout root;

    public final ShapeableImageView profileImage;

    public final Button loginText;

    public final TextView userName;

    /**
     * Parameter names differ from the fields they fill, and each maps by position: avatarImage
     * goes to profileImage, actionButton to loginText and titleText to userName.
     */
    private MenuHeaderBinding(ConstraintLayout root,
            ShapeableImageView avatarImage, Button actionButton,
            TextView titleText) {
        this.root = root;
        this.profileImage = avatarImage;
        this.loginText = actionButton;
        this.userName = titleText;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static MenuHeaderBinding bind(View rootView) {
        int id;
        missingId: {
            // profileImage is the view under the icon id, cast to ShapeableImageView, so an icon
            // view of any other class fails here with ClassCastException. id is set first so that
            // a null result reports this id.
            id = ViewIds.icon;
            ShapeableImageView avatarImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = ViewIds.actionButton;
            Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = ViewIds.headerTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new MenuHeaderBinding((ConstraintLayout) rootView, avatarImage, actionButton,
                    titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static MenuHeaderBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflating unattached returns the header root for bind; addView then needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(LayoutIds.menuHeader, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
