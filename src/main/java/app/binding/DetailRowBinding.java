/*
 * Binds the detail_row layout, whose LinearLayout root holds a heading, a divider and four text
 * views. inflate inflates the layout detached, optionally attaches it, then calls bind. bind
 * resolves six children in order and wraps them with the root cast to LinearLayout. It throws a
 * NullPointerException naming the first ID it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class DetailRowBinding {
    @NonNull
    private final LinearLayout root;

    /**
     * Bound from heading_text.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Typed as a plain View, so any view class under the divider ID satisfies the lookup.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final TextView valueText;

    @NonNull
    public final TextView extraText;

    /**
     * Bound from note_text, an ID other bindings in this package also use for differently named
     * fields. Each lookup is confined to its own rootView, so the shared name does not make them
     * collide.
     */
    @NonNull
    public final TextView noteText;

    private DetailRowBinding(@NonNull LinearLayout root, @NonNull TextView titleText,
            @NonNull View divider, @NonNull TextView labelText, @NonNull TextView valueText,
            @NonNull TextView extraText, @NonNull TextView noteText) {
        this.root = root;
        this.titleText = titleText;
        this.divider = divider;
        this.labelText = labelText;
        this.valueText = valueText;
        this.extraText = extraText;
        this.noteText = noteText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DetailRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.detail_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetailRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.heading_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.label_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.value_text;
            TextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.extra_text;
            TextView extraText = ViewBindings.findChildViewById(rootView, id);
            if (extraText == null) {
                break missingId;
            }

            id = R.id.note_text;
            TextView noteText = ViewBindings.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, and only after all
            // six children were found.
            return new DetailRowBinding((LinearLayout) rootView, titleText, divider, labelText, valueText, extraText, noteText);
        }
        // Example: with value_text absent, heading_text, divider and label_text resolve, the break
        // leaves id at R.id.value_text, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
