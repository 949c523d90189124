/*
 * Binds a swipe-to-refresh list screen whose root is a ConstraintLayout to a nested header
 * binding, an empty-state text, a RecyclerView, a refresh layout and a nested footer binding.
 * inflate inflates the layout, adds it to the parent only when asked, and calls bind. bind checks
 * five children in order, and a NullPointerException names the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class SwipeListBinding {
    private final ConstraintLayout rootView;
    /**
     * Built by ButtonRowBinding.bind from the child with id ViewIds.header.
     */
    public final ButtonRowBinding header;
    public final TextView emptyText;
    public final RecyclerView recyclerView;
    /**
     * Taken from the root cast, not from a lookup, so it is the same view getRoot returns.
     */
    public final ConstraintLayout content;
    public final SwipeRefreshLayout refreshLayout;
    public final AppBarBinding footer;

    private SwipeListBinding(ConstraintLayout rootView, ButtonRowBinding header, TextView emptyText,
            RecyclerView recyclerView, ConstraintLayout content, SwipeRefreshLayout refreshLayout,
            AppBarBinding footer) {
        this.rootView = rootView;
        this.header = header;
        this.emptyText = emptyText;
        this.recyclerView = recyclerView;
        this.content = content;
        this.refreshLayout = refreshLayout;
        this.footer = footer;
    }

    @NonNull
    public static SwipeListBinding bind(@NonNull View rootView) {
        // id is kept at the failing lookup's value. For example, if the header and emptyText exist
        // but no ViewIds.recyclerView child does, the message names recyclerView.
        int id = ViewIds.header;
        View headerView = ViewBindings.findChildViewById(rootView, id);
        if (headerView != null) {
            // The header is bound first; nothing here catches exceptions, so anything
            // ButtonRowBinding.bind throws passes straight out before any other child is searched.
            ButtonRowBinding header = ButtonRowBinding.bind(headerView);
            id = ViewIds.emptyText;
            TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyText != null) {
                id = ViewIds.recyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    // Cast before the refreshLayout and footer lookups, so a root of another type
                    // throws ClassCastException here even when those children exist.
                    ConstraintLayout content = (ConstraintLayout) rootView;
                    id = ViewIds.refreshLayout;
                    SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                    if (refreshLayout != null) {
                        id = ViewIds.footer;
                        View footerView = ViewBindings.findChildViewById(rootView, id);
                        if (footerView != null) {
                            AppBarBinding footer = AppBarBinding.bind(footerView);
                            return new SwipeListBinding((ConstraintLayout) rootView, header, emptyText, recyclerView,
                                    content, refreshLayout, footer);
                        }
                    }
                }
            }
        }
        // getResourceName turns the saved numeric id into a resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SwipeListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent supplies only layout params unless attachToParent asks
        // for the add.
        View root = inflater.inflate(LayoutIds.swipeList, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true; because the add precedes bind,
            // the view remains in parent if bind throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
