/*
 * Binds the two-text linear_row layout. bind finds first_text and note_text inside the given root,
 * casts the root to LinearLayout and builds the binding. inflate creates the row first, may add it
 * to parent, and then calls bind.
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

public final class LinearRowBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView firstText;

    /**
     * Comes from the view with ID note_text.
     */
    @NonNull
    public final TextView secondText;

    private LinearRowBinding(@NonNull LinearLayout root, @NonNull TextView firstText,
            @NonNull TextView secondText) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LinearRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached, then attached on request; parent must be non-null when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.linear_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearRowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If first_text is missing, note_text is never searched, so the message names only
            // that earlier ID.
            id = R.id.first_text;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = R.id.note_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // The root is cast, not searched for, since findChildViewById never matches rootView
            // itself.
            return new LinearRowBinding((LinearLayout) rootView, firstText, secondText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
