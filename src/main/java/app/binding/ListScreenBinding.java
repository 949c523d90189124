/*
 * Gives typed access to the list screen layout's recycler view and app bar. inflate builds the
 * layout from LayoutIds.list_screen and passes the root to bind. bind looks up the recycler first,
 * then casts the root to ConstraintLayout, then looks up the app bar and wraps it in an
 * AppBarBinding. The root is kept both privately for getRoot and publicly as container. A missing
 * child ends in a NullPointerException carrying the resource name of its id.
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
 * View binding for the {@code LayoutIds.list_screen} layout.
 */
public final class ListScreenBinding {
    @NonNull
    private final ConstraintLayout rootView;
  
    @NonNull
    public final AppBarBinding included;
  
    @NonNull
    public final ConstraintLayout container;
  
    @NonNull
    public final RecyclerView recyclerView;
  
    /**
     * Only bind constructs instances, after both required views were found, so each public field
     * is non-null.
     */
    private ListScreenBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarBinding included, @NonNull ConstraintLayout container,
          @NonNull RecyclerView recyclerView) {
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
    public static ListScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
          boolean attachToParent) {
        // Passing parent lets the inflater create matching layout params without attaching; the
        // addView below does the attaching and needs parent to be non-null.
        View root = inflater.inflate(LayoutIds.list_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
  
    @NonNull
    public static ListScreenBinding bind(@NonNull View rootView) {
        // Every failed lookup leaves the block with the id of the missing view.
        int id;
        missingId: {
            // The recycler check comes before the app bar check, so it is the one reported when
            // both are missing.
            id = ViewIds.list_screen_recycler;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
    
            // The cast follows the recycler lookup, so a wrong root type surfaces as
            // ClassCastException only once the recycler has been found.
            ConstraintLayout container = (ConstraintLayout) rootView;
    
            id = ViewIds.app_bar;
            View included = ViewBindings.findChildViewById(rootView, id);
            if (included == null) {
                break missingId;
            }
            // The found app bar view goes through AppBarBinding.bind, and that result becomes the
            // included field.
            AppBarBinding binding_included = AppBarBinding.bind(included);
    
            return new ListScreenBinding((ConstraintLayout) rootView, binding_included, container, recyclerView);
        }
        // Only a break reaches this line, so id identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
