package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * Views of icon_label; bind fails rather than leave iconImage or labelText null.
 */
public final class IconLabelBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView labelText;

    private IconLabelBinding(@NonNull ConstraintLayout root, @NonNull ImageView iconImage,
            @NonNull TextView labelText) {
        this.root = root;
        this.iconImage = iconImage;
        this.labelText = labelText;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static IconLabelBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params; attaching is separate and needs a non-null parent.
        View root = inflater.inflate(R.layout.icon_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IconLabelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Field names differ from the IDs: iconImage reads label_icon and labelText reads
            // icon_caption.
            id = R.id.label_icon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.icon_caption;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            // The cast runs after both lookups, so a missing view is reported before a wrong root
            // type.
            return new IconLabelBinding((ConstraintLayout) rootView, iconImage, labelText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
