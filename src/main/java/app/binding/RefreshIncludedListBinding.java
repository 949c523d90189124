/*
 * Gives typed access to the refreshable included-list layout: its recycler view, swipe refresh
 * container and app bar. inflate builds the layout from LayoutIds.refresh_included_list and passes
 * it to bind. bind casts the root to ConstraintLayout, looks up the recycler, the refresh layout
 * and the app bar in that order, and wraps the app bar in an AppBarBinding. The cast root is
 * stored both privately and as container. A missing child ends in a NullPointerException that
 * names its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * View binding for the {@code LayoutIds.refresh_included_list} layout.
 */
public final class RefreshIncludedListBinding {
    @NonNull
    private final ConstraintLayout rootView;
  
    @NonNull
    public final AppBarBinding included;
  
    @NonNull
    public final ConstraintLayout container;
  
    @NonNull
    public final RecyclerView recyclerView;
  
    /**
     * The SwipeRefreshLayout found under ViewIds.swipe_refresh, exposed as its own type so callers
     * can use its refresh API directly.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
  
    /**
     * Private and reached only from bind after all three lookups have succeeded, so every field is
     * set and non-null.
     */
    private RefreshIncludedListBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarBinding included,
          @NonNull ConstraintLayout container, @NonNull RecyclerView recyclerView,
          @NonNull SwipeRefreshLayout refreshLayout) {
        this.rootView = rootView;
        this.included = included;
        this.container = container;
        this.recyclerView = recyclerView;
        this.refreshLayout = refreshLayout;
    }
  
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
  
    @NonNull
    public static RefreshIncludedListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
          boolean attachToParent) {
        // parent supplies only layout params here; attaching is done by addView below, and in that
        // case parent must not be null.
        View root = inflater.inflate(LayoutIds.refresh_included_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
  
    @NonNull
    public static RefreshIncludedListBinding bind(@NonNull View rootView) {
        // Every failed lookup leaves the block with the id of the missing view.
        int id;
        missingId: {
            // The root is cast before any lookup, so a non-ConstraintLayout root fails with
            // ClassCastException even when every child is present.
            ConstraintLayout container = (ConstraintLayout) rootView;
    
            // Order recycler, refresh layout, app bar: if the refresh layout and app bar are both
            // missing, only ViewIds.swipe_refresh is named.
            id = ViewIds.refresh_included_list_recycler;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
    
            id = ViewIds.swipe_refresh;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }
    
            id = ViewIds.app_bar;
            View included = ViewBindings.findChildViewById(rootView, id);
            if (included == null) {
                break missingId;
            }
            // The lookup result is wrapped here, and the included field holds the AppBarBinding.
            AppBarBinding binding_included = AppBarBinding.bind(included);
    
            return new RefreshIncludedListBinding((ConstraintLayout) rootView, binding_included, container,
                recyclerView, refreshLayout);
        }
        // The id set just before the break is the missing one; its resource name forms the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
