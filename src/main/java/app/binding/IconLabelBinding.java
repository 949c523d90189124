/*
 * Maps an inflated icon-and-label layout onto typed fields: inflate builds it, bind resolves both
 * children by id, and the private constructor stores them with the LinearLayout root.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ViewIds;

/**
 * Binding with an icon and a label, both required.
 * Views of icon_label; bind fails rather than leave iconImage or labelText null.
 */
public final class IconLabelBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView labelText;

    private IconLabelBinding(@NonNull LinearLayout root, @NonNull ImageView iconImage,
            @NonNull TextView labelText) {
        this.root = root;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static IconLabelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ViewIds.labelIcon;
            // findChildViewById is generic, so the assignment sets the result's type without a
            // cast; a found view of another class still fails with ClassCastException at this
            // line. id is set first so that a break reports it.
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.label;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // With both children found, a root that is not a LinearLayout throws
            // ClassCastException here instead of the missing-view error.
            return new IconLabelBinding((LinearLayout) rootView, iconImage, labelText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static IconLabelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by the addView below rather than by inflate, so a null parent
        // is only allowed when it is false.
        View root = inflater.inflate(LayoutIds.iconLabel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
