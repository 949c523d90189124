/*
 * Turns an inflated maps option item, a ConstraintLayout root holding an icon, an inner
 * ConstraintLayout and a text view, into typed fields. bind finds the three children by id in
 * order and the private constructor stores them, while inflate builds the view and calls bind.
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

public final class MapsOptionItemBinding {
    private final ConstraintLayout root;

    public final ImageView iconImage;

    public final TextView labelText;

    public final ConstraintLayout optionLayout;

    /**
     * optionLayout is the ConstraintLayout found under the optionContainer id below the root,
     * while root is rootView itself cast.
     */
    private MapsOptionItemBinding(ConstraintLayout root, ImageView iconImage,
            ConstraintLayout optionLayout, TextView labelText) {
        this.root = root;
        this.iconImage = iconImage;
        this.optionLayout = optionLayout;
        this.labelText = labelText;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static MapsOptionItemBinding bind(View rootView) {
        int id;
        missingId: {
            // id is written before every lookup, so the error after the block names the first
            // child that came back null. For example, if the icon is found but optionContainer is
            // not, optionText is never looked up.
            id = ViewIds.icon;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.optionContainer;
            ConstraintLayout optionLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (optionLayout == null) {
                break missingId;
            }

            id = ViewIds.optionText;
            TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            return new MapsOptionItemBinding((ConstraintLayout) rootView, iconImage, optionLayout,
                    labelText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static MapsOptionItemBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Attachment is done by addView rather than by inflate, so a null parent is only valid
        // when attachToParent is false.
        View root = inflater.inflate(LayoutIds.mapsOptionItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
