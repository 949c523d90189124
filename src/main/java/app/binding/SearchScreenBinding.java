/*
 * Binds the search screen layout. bind resolves a title, a TextInputEditText, a TextInputLayout, a
 * results RecyclerView, a circular progress indicator and the view under the appBar id, which it
 * wraps in AppBarBinding, then stores all of it with the ConstraintLayout root. Lookups follow a
 * fixed order, and the first missing id ends binding with a NullPointerException naming it;
 * inflate builds the screen and calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.viewbinding.ViewBindings;
import resources.LayoutIds;
import resources.ViewIds;

public final class SearchScreenBinding {
    private final ConstraintLayout root;

    public final AppBarBinding appBar;

    public final ConstraintLayout contentLayout;

    public final TextInputEditText searchText;

    public final TextInputLayout searchLayout;

    public final RecyclerView resultsList;

    public final CircularProgressIndicator progressIndicator;

    public final TextView titleText;

    /**
     * Arguments are positional; root and contentLayout receive the same object from bind, and the
     * parameter order differs from the field order above.
     */
    private SearchScreenBinding(ConstraintLayout root, ConstraintLayout contentLayout,
            TextView titleText, TextInputEditText searchText,
            TextInputLayout searchLayout, RecyclerView resultsList,
            CircularProgressIndicator progressIndicator, AppBarBinding appBar) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.searchText = searchText;
        this.searchLayout = searchLayout;
        this.resultsList = resultsList;
        this.progressIndicator = progressIndicator;
        this.appBar = appBar;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static SearchScreenBinding bind(View rootView) {
        int id;
        missingId: {
            // contentLayout is the root itself, cast before any lookup, so a root that is not a
            // ConstraintLayout throws ClassCastException before any child is checked. Every break
            // below follows an id assignment, so id is set whenever the error code runs.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = ViewIds.searchTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.searchText;
            TextInputEditText searchText = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
            if (searchText == null) {
                break missingId;
            }

            id = ViewIds.searchLayout;
            TextInputLayout searchLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (searchLayout == null) {
                break missingId;
            }

            id = ViewIds.resultsList;
            RecyclerView resultsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (resultsList == null) {
                break missingId;
            }

            id = ViewIds.progressIndicator;
            // Cast to the Material CircularProgressIndicator class, so a view of another class
            // under this id throws ClassCastException.
            CircularProgressIndicator progressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(rootView,
                    id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = ViewIds.appBar;
            View appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            // Built last, after the five other children are found; an exception from
            // AppBarBinding.bind is not caught here.
            AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

            return new SearchScreenBinding((ConstraintLayout) rootView, contentLayout, titleText,
                    searchText, searchLayout, resultsList, progressIndicator, binding_appBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static SearchScreenBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Unattached inflation returns the screen root for bind; addView needs a non-null parent
        // when attachToParent is true.
        View root = inflater.inflate(LayoutIds.searchScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
