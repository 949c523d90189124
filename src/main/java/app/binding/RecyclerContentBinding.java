/*
 * Binds a list screen made of a RecyclerView and a nested app bar inside a ConstraintLayout root.
 * inflate creates the layout and calls bind, which casts the root first, then requires both
 * children and builds an AppBarBinding from the app bar view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import res.Ids;
import res.Layouts;

public final class RecyclerContentBinding {
    private final ConstraintLayout root;
    public final ConstraintLayout container;
    public final RecyclerView recyclerView;
    public final AppBarBinding appBar;

    private RecyclerContentBinding(ConstraintLayout root, ConstraintLayout container,
                                   RecyclerView recyclerView, AppBarBinding appBar) {
        this.root = root;
        this.container = container;
        this.recyclerView = recyclerView;
        this.appBar = appBar;
    }

    public static RecyclerContentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent without attaching lets it supply layout params; the next line adds
        // the root only when attachToParent is true, and that case needs a non-null parent.
        final View root = inflater.inflate(Layouts.recyclerContent, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static RecyclerContentBinding bind(View rootView) {
        // Casting before any lookup means a wrong root type fails at once with ClassCastException,
        // before any child is checked.
        ConstraintLayout container = (ConstraintLayout) rootView;

        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, Ids.contentRecyclerView);
        if (recyclerView == null) missing(rootView, Ids.contentRecyclerView);

        View appBarView = ViewBindings.findChildViewById(rootView, Ids.appBar);
        if (appBarView == null) missing(rootView, Ids.appBar);
        AppBarBinding appBar = AppBarBinding.bind(appBarView);

        // container is passed for both root and container, so the two fields name one view.
        return new RecyclerContentBinding(container, container, recyclerView, appBar);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    // Fails for a required child view that is absent from the layout.
    private static void missing(View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
