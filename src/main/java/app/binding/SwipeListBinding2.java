/*
 * Binds a pull-to-refresh list screen: a RecyclerView, a title, a SwipeRefreshLayout and two
 * nested bindings, ButtonRowBinding for an included row and AppBarBinding for the app bar. inflate
 * creates the layout and hands the root to bind, which checks children in order and stops at the
 * first absent id. The root ConstraintLayout is stored as both root and container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import res.Ids;
import res.Layouts;

public final class SwipeListBinding2 {
    private final ConstraintLayout root;
    public final RecyclerView recyclerView;
    public final ConstraintLayout container;
    public final ButtonRowBinding buttonRow;
    public final TextView titleText;
    public final SwipeRefreshLayout refreshLayout;
    public final AppBarBinding appBar;

    private SwipeListBinding2(ConstraintLayout root, RecyclerView recyclerView,
                             ConstraintLayout container, ButtonRowBinding buttonRow,
                             TextView titleText, SwipeRefreshLayout refreshLayout, AppBarBinding appBar) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.container = container;
        this.buttonRow = buttonRow;
        this.titleText = titleText;
        this.refreshLayout = refreshLayout;
        this.appBar = appBar;
    }

    public static SwipeListBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; the root is added on the next line when
        // attachToParent is true, and that case needs a non-null parent.
        final View root = inflater.inflate(Layouts.swipeList, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static SwipeListBinding2 bind(View rootView) {
        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, Ids.swipeRecyclerView);
        if (recyclerView == null) missing(rootView, Ids.swipeRecyclerView);

        ConstraintLayout container = (ConstraintLayout) rootView;

        // The row is found by its own id in this layout; ButtonRowBinding.bind then casts it to
        // ConstraintLayout and searches inside it for the action button and the label, and a
        // failure there names the inner id, not this one.
        View buttonRowView = ViewBindings.findChildViewById(rootView, Ids.buttonRow);
        if (buttonRowView == null) missing(rootView, Ids.buttonRow);
        // Because the nested bind runs before the title lookup, an absent inner button is reported
        // even when the title is also absent.
        ButtonRowBinding buttonRow = ButtonRowBinding.bind(buttonRowView);

        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, Ids.swipeTitleText);
        if (titleText == null) missing(rootView, Ids.swipeTitleText);

        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, Ids.refreshLayout);
        if (refreshLayout == null) missing(rootView, Ids.refreshLayout);

        View appBarView = ViewBindings.findChildViewById(rootView, Ids.appBar);
        if (appBarView == null) missing(rootView, Ids.appBar);
        AppBarBinding appBar = AppBarBinding.bind(appBarView);

        // container fills both the root and container arguments, so both fields refer to one view.
        return new SwipeListBinding2(container, recyclerView, container, buttonRow, titleText, refreshLayout, appBar);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    // Fails for a required child view that is absent from the layout.
    private static void missing(View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
