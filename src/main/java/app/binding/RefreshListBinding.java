/*
 * Binds the refreshable list layout. bind finds the RecyclerView, the SwipeRefreshLayout and the
 * view under the footer id, wraps that view in AppBarBinding and passes everything to the private
 * constructor. inflate builds the layout from R.layout.refresh_list and calls bind; ids here come
 * from R directly.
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

import app.R;

/**
 * Binding for a refreshable list screen.
 * Views of refresh_list. contentLayout is the root itself, and footer is a nested AppBarBinding.
 */
public final class RefreshListBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final AppBarBinding footer;

    /**
     * bind passes the same root object for both root and contentLayout, and arguments map by
     * position.
     */
    private RefreshListBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView,
            @NonNull ConstraintLayout contentLayout, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull AppBarBinding footer) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.refreshLayout = refreshLayout;
        this.footer = footer;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static RefreshListBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is assigned before each lookup so that a break leaves the failing id for the
            // message after the block. For example, a missing refresh_layout with item_list
            // present reports refresh_layout, and the footer is never looked up.
            id = R.id.item_list;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // The root cast comes after the item_list lookup, so with item_list absent the
            // missing-view error is thrown even when the root is not a ConstraintLayout. Otherwise
            // a wrong root type throws ClassCastException here.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.footer;
            View footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }
            // Any exception from AppBarBinding.bind is not caught and leaves bind without a
            // RefreshListBinding.
            AppBarBinding footer = AppBarBinding.bind(footerView);

            return new RefreshListBinding(root, recyclerView, root, refreshLayout, footer);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RefreshListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params; when attachToParent is true, it must be non-null.
        // With attachToParent true, the view is added before bind, so it stays attached even if
        // bind throws.
        View root = inflater.inflate(R.layout.refresh_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
