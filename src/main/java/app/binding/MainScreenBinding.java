/*
 * Binds the main screen layout. bind resolves text views, a footer LinearLayout, a RecyclerView
 * and the views under two ids that it wraps with ButtonRowBinding and AppBarBinding, then stores
 * everything with the ConstraintLayout root. Lookups happen in a fixed order, and the first
 * missing id ends binding with a NullPointerException naming it; inflate builds the screen and
 * hands its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBindings;
import resources.LayoutIds;
import resources.ViewIds;

public final class MainScreenBinding {
    private final ConstraintLayout root;

    /**
     * Nested bindings, built in bind from the views found under the buttonRow and appBar ids.
     */
    public final AppBarBinding appBar;
    public final ButtonRowBinding buttonRow;

    public final TextView captionText;

    public final ConstraintLayout contentLayout;

    public final TextView emptyText;

    public final LinearLayout footerLayout;

    public final RecyclerView itemsList;

    public final TextView subtitleText;

    public final TextView titleText;

    private MainScreenBinding(ConstraintLayout root, TextView titleText,
            TextView subtitleText, ConstraintLayout contentLayout,
            LinearLayout footerLayout, ButtonRowBinding buttonRow, RecyclerView itemsList,
            TextView emptyText, TextView captionText,
            AppBarBinding appBar) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
        this.buttonRow = buttonRow;
        this.itemsList = itemsList;
        this.emptyText = emptyText;
        this.captionText = captionText;
        this.appBar = appBar;
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    public static MainScreenBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.mainTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.mainSubtitle;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // contentLayout is not looked up; it is the root itself cast to ConstraintLayout, so
            // getRoot and contentLayout return the same object. A root of another type throws
            // ClassCastException here, before footerLayout is checked.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = ViewIds.footerLayout;
            LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ViewIds.buttonRow;
            // Looked up as a plain View because only ButtonRowBinding.bind uses it. A failure
            // inside that call propagates out of bind, and the itemsList, emptyText, label and
            // appBar lookups are not reached.
            View buttonRow = ViewBindings.findChildViewById(rootView, id);
            if (buttonRow == null) {
                break missingId;
            }
            ButtonRowBinding binding_buttonRow = ButtonRowBinding.bind(buttonRow);

            id = ViewIds.itemsList;
            RecyclerView itemsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (itemsList == null) {
                break missingId;
            }

            id = ViewIds.emptyText;
            TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            // captionText is resolved by the shared label id, not a caption-specific one.
            id = ViewIds.label;
            TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = ViewIds.appBar;
            View appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }
            AppBarBinding binding_appBar = AppBarBinding.bind(appBar);

            // Arguments are positional and follow the constructor's parameter order, which differs
            // from the field order. titleText and subtitleText share a type, so swapping them
            // compiles but wires the wrong views.
            return new MainScreenBinding((ConstraintLayout) rootView, titleText, subtitleText,
                    contentLayout, footerLayout, binding_buttonRow, itemsList, emptyText, captionText,
                    binding_appBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static MainScreenBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the screen root is returned and bound; addView needs a
        // non-null parent and runs before bind.
        View root = inflater.inflate(LayoutIds.mainScreen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
