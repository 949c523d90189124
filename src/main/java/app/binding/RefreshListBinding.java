package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import k0.a_2;
import resources.LayoutIds;
import resources.ViewIds;

/**
 * Binding for a refreshable list screen. The app bar and the button row are held as nested
 * bindings.
 */
public final class RefreshListBinding {
    private final ConstraintLayout root;

    public final AppBarBinding appBar;

    public final ConstraintLayout contentLayout;

    public final ButtonRowBinding buttonRow;

    public final TextView emptyText;

    public final RecyclerView itemsList;

    public final SwipeRefreshLayout refreshLayout;

    /**
     * The parameter order differs from the field order. bind passes its arguments in this order.
     */
    private RefreshListBinding(ConstraintLayout root, RecyclerView itemsList,
            ConstraintLayout contentLayout, ButtonRowBinding buttonRow,
            TextView emptyText, SwipeRefreshLayout refreshLayout,
            AppBarBinding appBar) {
        this.root = root;
        this.itemsList = itemsList;
        this.contentLayout = contentLayout;
        this.buttonRow = buttonRow;
        this.emptyText = emptyText;
        this.refreshLayout = refreshLayout;
        this.appBar = appBar;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * Checks the items list, button row, empty text, refresh layout and app bar in that order, and
     * reports the first missing id.
     */
    public static RefreshListBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.refreshItemsList;
            RecyclerView itemsList = (RecyclerView) a_2.a(rootView, id);
            if (itemsList == null) {
                break missingId;
            }

            // contentLayout is rootView cast, the same object as root. Because the cast runs after
            // the items list lookup, a missing list is reported before a wrong root type.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = ViewIds.buttonRow;
            View buttonRow = a_2.a(rootView, id);
            if (buttonRow == null) {
                break missingId;
            }
            // This nested bind runs before the empty text is looked up. An exception from it
            // propagates unchanged and skips the remaining checks.
            ButtonRowBinding binding_buttonRow = ButtonRowBinding.bind(buttonRow);

            id = ViewIds.refreshEmptyText;
            TextView emptyText = (TextView) a_2.a(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = ViewIds.refreshLayout;
            SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) a_2.a(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = ViewIds.appBar;
            View appBar = a_2.a(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            // Any exception from AppBarBinding.bind passes through unchanged, with no id from this
            // block.
            AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

            return new RefreshListBinding((ConstraintLayout) rootView, itemsList, contentLayout,
                    binding_buttonRow, emptyText, refreshLayout, binding_appBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static RefreshListBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, the view is added before bind, so it stays attached even if
        // bind throws.
        View root = inflater.inflate(LayoutIds.refreshList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
