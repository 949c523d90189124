/*
 * Binds a page whose root is a ConstraintLayout to its title text, a nested header binding, a
 * count text, a list and a nested footer binding. inflate inflates the page layout, optionally
 * adds it to a parent, and calls bind. bind checks five children in order, and a
 * NullPointerException names the first one missing.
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
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class RecyclerPageBinding {
    private final ConstraintLayout rootView;
    public final TextView titleText;
    /**
     * Built by ButtonRowBinding.bind from the child with id ViewIds.header.
     */
    public final ButtonRowBinding header;
    public final TextView countText;
    /**
     * The root cast to ConstraintLayout, not a looked-up child, so it matches getRoot().
     */
    public final ConstraintLayout content;
    public final RecyclerView list;
    public final AppBarBinding footer;

    private RecyclerPageBinding(ConstraintLayout rootView, TextView titleText, ButtonRowBinding header,
            TextView countText, ConstraintLayout content, RecyclerView list, AppBarBinding footer) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.header = header;
        this.countText = countText;
        this.content = content;
        this.list = list;
        this.footer = footer;
    }

    @NonNull
    public static RecyclerPageBinding bind(@NonNull View rootView) {
        // id tracks the current lookup and is not reassigned after a miss. If pageTitle, header
        // and countText exist but no ViewIds.pageList child does, the message names pageList.
        int id = ViewIds.pageTitle;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = ViewIds.header;
            View headerView = ViewBindings.findChildViewById(rootView, id);
            if (headerView != null) {
                // Nothing here catches exceptions, so anything ButtonRowBinding.bind throws ends
                // bind before countText is searched.
                ButtonRowBinding header = ButtonRowBinding.bind(headerView);
                id = ViewIds.countText;
                TextView countText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (countText != null) {
                    // Cast before the list and footer lookups, so a root of another type throws
                    // ClassCastException here even if those children exist.
                    ConstraintLayout content = (ConstraintLayout) rootView;
                    id = ViewIds.pageList;
                    RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                    if (list != null) {
                        id = ViewIds.footer;
                        View footerView = ViewBindings.findChildViewById(rootView, id);
                        if (footerView != null) {
                            AppBarBinding footer = AppBarBinding.bind(footerView);
                            return new RecyclerPageBinding((ConstraintLayout) rootView, titleText, header, countText,
                                    content, list, footer);
                        }
                    }
                }
            }
        }
        // getResourceName converts the saved id to its name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RecyclerPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached; parent only supplies layout params unless attachToParent requests
        // the add.
        View root = inflater.inflate(LayoutIds.recyclerPage, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, and the add comes before bind,
            // so the view stays in parent if bind throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
