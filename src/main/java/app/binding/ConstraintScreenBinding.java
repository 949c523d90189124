/*
 * Binds the constraint_screen layout, which pairs a ConstraintLayout root with a message text, a
 * SwipeRefreshLayout, a RecyclerView and two nested bindings: ButtonRowBinding for header_bar and
 * AppBarBinding for footer. bind casts the root first, then resolves the five child IDs in order.
 * It stops at the first missing one with a NullPointerException that names its resource.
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

import app.R;

public final class ConstraintScreenBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * The same object as root; bind passes the cast root for both.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ButtonRowBinding headerBar;

    @NonNull
    public final TextView messageText;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final AppBarBinding footer;

    private ConstraintScreenBinding(@NonNull ConstraintLayout root,
            @NonNull ConstraintLayout contentLayout, @NonNull ButtonRowBinding headerBar,
            @NonNull TextView messageText, @NonNull SwipeRefreshLayout refreshLayout,
            @NonNull RecyclerView recyclerView, @NonNull AppBarBinding footer) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.headerBar = headerBar;
        this.messageText = messageText;
        this.refreshLayout = refreshLayout;
        this.recyclerView = recyclerView;
        this.footer = footer;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ConstraintScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached and added to parent only when asked, so parent must be non-null if
        // attachToParent is true.
        View root = inflater.inflate(R.layout.constraint_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintScreenBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Casting before any lookup means a root that is not a ConstraintLayout fails with
            // ClassCastException, whichever children exist.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.header_bar;
            View headerBarView = ViewBindings.findChildViewById(rootView, id);
            if (headerBarView == null) {
                break missingId;
            }
            // The header view is wrapped as soon as it is found, so an exception from
            // ButtonRowBinding.bind escapes before message_text is even searched.
            ButtonRowBinding headerBar = ButtonRowBinding.bind(headerBarView);

            id = R.id.message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.footer;
            View footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }
            // Only the footer's container is checked here; resolving whatever it holds is left to
            // AppBarBinding.bind.
            AppBarBinding footer = AppBarBinding.bind(footerView);

            return new ConstraintScreenBinding(root, root, headerBar, messageText, refreshLayout,
                    recyclerView, footer);
        }
        // Example: if recycler_view is absent, header_bar, message_text and refresh_layout
        // resolve, id becomes R.id.recycler_view, and the thrown message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
