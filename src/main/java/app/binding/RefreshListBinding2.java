/*
 * Gives typed access to the second refreshable list layout: its recycler view, swipe refresh
 * container and app bar. inflate builds the layout from LayoutIds.refresh_list2 and passes it to
 * bind. bind finds the recycler, casts the root to ConstraintLayout, finds the refresh layout and
 * app bar, and wraps the app bar in an AppBarBinding. The cast root doubles as the private root
 * and the public container. A missing child ends in a NullPointerException naming its resource.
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
 * View binding for the {@code LayoutIds.refresh_list2} layout.
 */
public final class RefreshListBinding2 {
    @NonNull
    private final ConstraintLayout rootView;
  
    @NonNull
    public final AppBarBinding included;
  
    @NonNull
    public final ConstraintLayout container;
  
    @NonNull
    public final RecyclerView recyclerView;
  
    /**
     * Found under ViewIds.swipe_refresh, the same id RefreshIncludedListBinding uses; lookups
     * search only under the given root, so the two layouts do not clash.
     */
    @NonNull
    public final SwipeRefreshLayout refreshLayout;
  
    /**
     * Private; bind calls it only after the recycler, refresh layout and app bar were all found.
     */
    private RefreshListBinding2(@NonNull ConstraintLayout rootView, @NonNull AppBarBinding included,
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
    public static RefreshListBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
          boolean attachToParent) {
        // parent only lets the inflater derive layout params; the root is attached by the explicit
        // addView below, which requires a non-null parent.
        View root = inflater.inflate(LayoutIds.refresh_list2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
  
    @NonNull
    public static RefreshListBinding2 bind(@NonNull View rootView) {
        // Every failed lookup leaves the block with the id of the missing view.
        int id;
        missingId: {
            // The recycler comes first, and the cast follows it, so a missing recycler is reported
            // before the root's type is checked.
            id = ViewIds.refresh_list_recycler;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
    
            ConstraintLayout container = (ConstraintLayout) rootView;
    
            // If this lookup fails, the message names ViewIds.swipe_refresh, even when the app bar
            // is missing too.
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
            // included stores this binding rather than the raw app bar view.
            AppBarBinding binding_included = AppBarBinding.bind(included);
    
            return new RefreshListBinding2((ConstraintLayout) rootView, binding_included, container, recyclerView,
                refreshLayout);
        }
        // Reached only by a break, so id is the failed lookup; getResourceName converts it for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
