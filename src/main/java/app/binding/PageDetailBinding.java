/*
 * Binds a detail page whose root is a ConstraintLayout to its header, title, icon, scroll view,
 * two text views and a nested footer binding. inflate inflates the page layout, adds it to the
 * parent only when asked, then calls bind. bind checks seven children in order, and a
 * NullPointerException names the first one missing.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class PageDetailBinding {
    private final ConstraintLayout rootView;
    public final LinearLayout header;
    public final TextView title;
    public final ImageView icon;
    /**
     * Set by casting the root, not by lookup, so it is the same view getRoot returns.
     */
    public final ConstraintLayout content;
    public final NestedScrollView scrollView;
    public final TextView summary;
    public final TextView detail;
    public final AppBarBinding footer;

    /**
     * Private; only bind calls it, after all seven lookups have succeeded.
     */
    private PageDetailBinding(ConstraintLayout rootView, LinearLayout header, TextView title, ImageView icon,
            ConstraintLayout content, NestedScrollView scrollView, TextView summary, TextView detail,
            AppBarBinding footer) {
        this.rootView = rootView;
        this.header = header;
        this.title = title;
        this.icon = icon;
        this.content = content;
        this.scrollView = scrollView;
        this.summary = summary;
        this.detail = detail;
        this.footer = footer;
    }

    @NonNull
    public static PageDetailBinding bind(@NonNull View rootView) {
        // id holds the id of the current lookup and is not changed after a miss. For example, with
        // header, title and icon present but no ViewIds.scrollView child, the message names the
        // scrollView id.
        int id = ViewIds.detailHeader;
        // findChildViewById searches below the root, not the root itself; the cast fails if the
        // view with this id is not a LinearLayout.
        LinearLayout header = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (header != null) {
            id = ViewIds.detailTitle;
            TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (title != null) {
                id = ViewIds.detailIcon;
                ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (icon != null) {
                    // The cast comes before the last four lookups, so a root of another type
                    // throws ClassCastException here rather than reporting a missing child.
                    ConstraintLayout content = (ConstraintLayout) rootView;
                    id = ViewIds.scrollView;
                    NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                    if (scrollView != null) {
                        id = ViewIds.summary;
                        TextView summary = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (summary != null) {
                            id = ViewIds.detail;
                            TextView detail = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (detail != null) {
                                id = ViewIds.footer;
                                View footerView = ViewBindings.findChildViewById(rootView, id);
                                if (footerView != null) {
                                    // Nothing here catches exceptions, so anything
                                    // AppBarBinding.bind throws passes straight out.
                                    AppBarBinding footer = AppBarBinding.bind(footerView);
                                    return new PageDetailBinding((ConstraintLayout) rootView, header, title, icon,
                                            content, scrollView, summary, detail, footer);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the saved id to its name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static PageDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent is used only for layout params unless attachToParent asks
        // for the add below.
        View root = inflater.inflate(LayoutIds.pageDetail, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true; the view is added before bind,
            // so it stays in parent if bind throws.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
