/*
 * Binds a list screen: a RecyclerView, a SwipeRefreshLayout and an app bar under a
 * ConstraintLayout root. inflate inflates the recyclerRefresh layout and passes its root to bind.
 * bind throws a NullPointerException naming the first missing id and wraps the app bar in a nested
 * AppBarBinding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

public final class RecyclerRefreshBinding {
    private final ConstraintLayout rootView;
    public final RecyclerView recyclerList;
    public final ConstraintLayout contentLayout;
    public final SwipeRefreshLayout refreshLayout;
    public final AppBarBinding includedStatus;
    private RecyclerRefreshBinding(ConstraintLayout rootView, RecyclerView recyclerList, ConstraintLayout contentLayout, SwipeRefreshLayout refreshLayout, AppBarBinding includedStatus) { this.rootView = rootView; this.recyclerList = recyclerList; this.contentLayout = contentLayout; this.refreshLayout = refreshLayout; this.includedStatus = includedStatus; }
    public static RecyclerRefreshBinding bind(View view) {
        int id = res.ViewIds.recyclerList; RecyclerView recyclerList = (RecyclerView) ViewBindings.findChildViewById(view, id); if (recyclerList == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The root is cast only after the list is found. The refresh layout is then looked up by
        // its own id under the same root.
        ConstraintLayout rootView = (ConstraintLayout) view; id = res.ViewIds.refreshLayout; SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(view, id); if (refreshLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.appBar; View status = ViewBindings.findChildViewById(view, id); if (status == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // rootView is passed twice, so contentLayout and getRoot() return one object, and the app
        // bar binding is created last.
        return new RecyclerRefreshBinding(rootView, recyclerList, rootView, refreshLayout, AppBarBinding.bind(status));
    }
    /**
     * parent must be non-null when attachToParent is true. Otherwise the view is returned
     * unattached, after bind.
     */
    public static RecyclerRefreshBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) { View view = inflater.inflate(res.LayoutIds.recyclerRefresh, parent, false); if (attachToParent) parent.addView(view); return bind(view); }
    public ConstraintLayout getRoot() { return rootView; }
}
