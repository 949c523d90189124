/*
 * Binds the material_action_row layout, a ConstraintLayout root with a title, a LinearLayout, an
 * icon, a MaterialButton and two text labels. bind looks these up by ID in a fixed order and
 * throws a NullPointerException naming the first missing ID. inflate builds the tree detached,
 * attaches it when asked, and defers to bind.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import app.R;

public final class MaterialActionRowBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView titleText;

    /**
     * Bound from action_layout.
     */
    @NonNull
    public final LinearLayout linearLayout;

    /**
     * Bound from action_icon.
     */
    @NonNull
    public final ImageView iconImage;

    /**
     * Bound from material_button. The view found there is cast to MaterialButton on assignment, so
     * a view of another class under that ID throws ClassCastException rather than producing null.
     */
    @NonNull
    public final MaterialButton actionButton;

    /**
     * Bound from price_text.
     */
    @NonNull
    public final TextView firstLabel;

    /**
     * Bound from note_text.
     */
    @NonNull
    public final TextView secondLabel;

    private MaterialActionRowBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText,
            @NonNull LinearLayout linearLayout, @NonNull ImageView iconImage,
            @NonNull MaterialButton actionButton, @NonNull TextView firstLabel,
            @NonNull TextView secondLabel) {
        this.root = root;
        this.titleText = titleText;
        this.linearLayout = linearLayout;
        this.iconImage = iconImage;
        this.actionButton = actionButton;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static MaterialActionRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind gets the row's own root; parent must be non-null if
        // attachToParent is true.
        View root = inflater.inflate(R.layout.material_action_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MaterialActionRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.action_layout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.action_icon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.material_button;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.price_text;
            TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = R.id.note_text;
            TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            return new MaterialActionRowBinding((ConstraintLayout) rootView, titleText, linearLayout, iconImage, actionButton, firstLabel, secondLabel);
        }
        // Example: with material_button absent, title_text, action_layout and action_icon resolve,
        // id becomes R.id.material_button, and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
