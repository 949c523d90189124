package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import k0.a_2;
import resources.LayoutIds;
import resources.ViewIds;

/**
 * Binding with an icon and a label, both required.
 */
public final class IconLabelBinding {
    private final LinearLayout root;

    public final ImageView iconImage;

    public final TextView labelText;

    private IconLabelBinding(LinearLayout root, ImageView iconImage,
            TextView labelText) {
        this.root = root;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static IconLabelBinding bind(View rootView) {
        int id;
        missingId: {
            // Uses the labelIcon id, not the shared icon id used by other rows.
            id = ViewIds.labelIcon;
            ImageView iconImage = (ImageView) a_2.a(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            // The shared label id here maps to labelText. Other bindings map the same id to footer
            // and caption views.
            id = ViewIds.label;
            TextView labelText = (TextView) a_2.a(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            return new IconLabelBinding((LinearLayout) rootView, iconImage, labelText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static IconLabelBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.iconLabel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
