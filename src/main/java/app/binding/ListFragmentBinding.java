/*
 * Gives typed access to the list fragment layout's app bar and recycler view. inflate builds the
 * layout from LayoutIds.list_fragment and passes the root to bind. bind finds the recycler, casts
 * the root to ConstraintLayout and finds the app bar, then wraps the app bar in an AppBarBinding.
 * The cast root serves as both the private root and the public container. A missing child ends in
 * a NullPointerException that names its resource.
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
 * View binding for the {@code LayoutIds.list_fragment} layout.
 */
public final class ListFragmentBinding {
    @NonNull
    private final ConstraintLayout rootView;
  
    @NonNull
    public final AppBarBinding included;
  
    @NonNull
    public final ConstraintLayout container;
  
    @NonNull
    public final RecyclerView recyclerView;
  
    /**
     * Private; bind is the only caller, and it reaches the constructor only when both lookups
     * found their views.
     */
    private ListFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarBinding included,
          @NonNull ConstraintLayout container, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.included = included;
        this.container = container;
        this.recyclerView = recyclerView;
    }
  
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
  
    @NonNull
    public static ListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
          boolean attachToParent) {
        // The parent, if any, only shapes the root's layout params at this point; it is attached
        // separately below and must be non-null when attachToParent is true.
        View root = inflater.inflate(LayoutIds.list_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
  
    @NonNull
    public static ListFragmentBinding bind(@NonNull View rootView) {
        // Every failed lookup leaves the block with the id of the missing view.
        int id;
        missingId: {
            // The recycler is looked up first, so it is the id named when both children are
            // missing.
            id = ViewIds.list_fragment_recycler;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
    
            // The cast runs only after the recycler is found, so a missing recycler is reported
            // even when the root has the wrong type.
            ConstraintLayout container = (ConstraintLayout) rootView;
    
            id = ViewIds.app_bar;
            View included = ViewBindings.findChildViewById(rootView, id);
            if (included == null) {
                break missingId;
            }
            // included stores this AppBarBinding, not the raw view returned by the lookup.
            AppBarBinding binding_included = AppBarBinding.bind(included);
    
            return new ListFragmentBinding((ConstraintLayout) rootView, binding_included, container, recyclerView);
        }
        // id still holds the failed lookup when the break lands here; getResourceName turns it
        // into the name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
