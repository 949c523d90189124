/*
 * Gives typed access to the included-list layout's app bar and recycler view. inflate builds the
 * layout from LayoutIds.included_list and passes it to bind. bind stores the app bar as an
 * AppBarBinding and the recycler as a RecyclerView in an immutable holder. bind casts the root to
 * ConstraintLayout before any lookup and keeps it both as the private root and as the public
 * container. A missing child ends in a NullPointerException that names its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * View binding for the {@code LayoutIds.included_list} layout.
 */
public final class IncludedListBinding {
    @NonNull
    private final ConstraintLayout rootView;
  
    @NonNull
    public final ConstraintLayout container;
  
    @NonNull
    public final AppBarBinding included;
  
    @NonNull
    public final RecyclerView recyclerView;
  
    /**
     * Private and called only from bind after every lookup has succeeded, so no field is ever
     * null.
     */
    private IncludedListBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout container,
          @NonNull AppBarBinding included, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.container = container;
        this.included = included;
        this.recyclerView = recyclerView;
    }
  
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
  
    @NonNull
    public static IncludedListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
          boolean attachToParent) {
        // parent here only supplies layout params for the root; attaching happens in the branch
        // below, which needs a non-null parent.
        View root = inflater.inflate(LayoutIds.included_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
  
    @NonNull
    public static IncludedListBinding bind(@NonNull View rootView) {
        // Every failed lookup leaves the block with the id of the missing view.
        int id;
        missingId: {
            // The cast comes first, so a root that is not a ConstraintLayout throws
            // ClassCastException before any child is looked up.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // The app bar is looked up before the recycler, so when both are absent only the app
            // bar id is reported.
            id = ViewIds.app_bar;
            View included = ViewBindings.findChildViewById(rootView, id);
            if (included == null) {
                break missingId;
            }
            AppBarBinding binding_included = AppBarBinding.bind(included);

            id = ViewIds.included_list_recycler;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            return new IncludedListBinding((ConstraintLayout) rootView, container, binding_included, recyclerView);
        }
        // id is the value assigned just before the failing break, so the message names exactly the
        // lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
