/*
 * Binds the search field layout. bind resolves a TextInputEditText, a TextInputLayout and a helper
 * TextView by id in that order, and the private constructor stores them with the LinearLayout
 * root. inflate builds the field and passes it to bind, which throws NullPointerException naming
 * the first absent id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;
import resources.LayoutIds;
import resources.ViewIds;

public final class SearchFieldBinding {
    private final LinearLayout root;

    public final TextInputEditText inputText;

    public final TextInputLayout inputLayout;

    public final TextView helperText;

    private SearchFieldBinding(LinearLayout root, TextInputEditText inputText,
            TextInputLayout inputLayout, TextView helperText) {
        this.root = root;
        this.inputText = inputText;
        this.inputLayout = inputLayout;
        this.helperText = helperText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static SearchFieldBinding bind(View rootView) {
        int id;
        missingId: {
            // The edit text is looked up before the TextInputLayout, so when both are absent only
            // the inputText id is reported.
            id = ViewIds.inputText;
            TextInputEditText inputText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (inputText == null) {
                break missingId;
            }

            id = ViewIds.inputLayout;
            TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }

            id = ViewIds.helperText;
            TextView helperText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (helperText == null) {
                break missingId;
            }

            // The LinearLayout cast of the root runs last, after all three children are found, and
            // throws ClassCastException for any other root type.
            return new SearchFieldBinding((LinearLayout) rootView, inputText, inputLayout,
                    helperText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static SearchFieldBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the field's own root is bound; addView requires a non-null
        // parent when attachToParent is true, and it runs before bind.
        View root = inflater.inflate(LayoutIds.searchField, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
