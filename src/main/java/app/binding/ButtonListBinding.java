/*
 * Binds a list screen whose root is a ConstraintLayout to typed references for its two buttons,
 * texts, row, icon button, list, refresh layout and three nested bindings. inflate builds the view
 * tree without attaching it, adds it to the parent only on request, and passes it to bind. bind
 * looks up each required child by id in a fixed order and builds the object only when the whole
 * chain succeeds. A missing child stops the chain and raises a NullPointerException naming the id
 * that failed. Instances hold nothing but these final references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class ButtonListBinding {
    /**
     * Private, but readable through getRoot; it is the same object as the public content field.
     */
    private final ConstraintLayout rootView;
    public final Button primaryButton;
    public final TextView titleText;
    public final LinearLayout row;
    /**
     * Not a widget: ButtonRowBinding.bind builds it from the child whose id is ViewIds.header.
     */
    public final ButtonRowBinding header;
    public final ImageButton iconButton;
    public final TextView subtitleText;
    public final Button secondaryButton;
    public final RecyclerView list;
    /**
     * Not found by id. bind fills it by casting the root itself, so content and getRoot return the
     * same view.
     */
    public final ConstraintLayout content;
    public final SwipeRefreshLayout refreshLayout;
    public final AppBarBinding footer;
    public final SingleTextBinding searchBar;

    /**
     * Private, so instances come only from bind after every lookup there has returned a view; the
     * constructor just stores its arguments.
     */
    private ButtonListBinding(ConstraintLayout rootView, Button primaryButton, TextView titleText, LinearLayout row,
            ButtonRowBinding header, ImageButton iconButton, TextView subtitleText, Button secondaryButton,
            RecyclerView list, ConstraintLayout content, SwipeRefreshLayout refreshLayout, AppBarBinding footer,
            SingleTextBinding searchBar) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.titleText = titleText;
        this.row = row;
        this.header = header;
        this.iconButton = iconButton;
        this.subtitleText = subtitleText;
        this.secondaryButton = secondaryButton;
        this.list = list;
        this.content = content;
        this.refreshLayout = refreshLayout;
        this.footer = footer;
        this.searchBar = searchBar;
    }

    @NonNull
    public static ButtonListBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup and left unchanged after a failure, so the code
        // after the nest still holds the id that was missing. For example, if the button, title
        // and row are found but no ViewIds.header child exists, the message names the header id.
        int id = ViewIds.primaryButton;
        // findChildViewById searches the root's children and their subtrees, not the root itself,
        // and returns null when nothing matches. The cast throws ClassCastException if a view with
        // this id is not a Button.
        Button primaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (primaryButton != null) {
            // Field names do not always match their ids: titleText comes from ViewIds.listTitle,
            // subtitleText from ViewIds.listSubtitle, and list from ViewIds.listItems.
            id = ViewIds.listTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText != null) {
                id = ViewIds.row;
                LinearLayout row = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (row != null) {
                    id = ViewIds.header;
                    View headerView = ViewBindings.findChildViewById(rootView, id);
                    if (headerView != null) {
                        // Nothing here catches exceptions, so anything ButtonRowBinding.bind
                        // throws passes straight out, and the later lookups never run.
                        ButtonRowBinding header = ButtonRowBinding.bind(headerView);
                        id = ViewIds.iconButton;
                        ImageButton iconButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                        if (iconButton != null) {
                            id = ViewIds.listSubtitle;
                            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (subtitleText != null) {
                                id = ViewIds.secondaryButton;
                                Button secondaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
                                if (secondaryButton != null) {
                                    id = ViewIds.listItems;
                                    RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                    if (list != null) {
                                        // The root is cast here, before the last three lookups. A
                                        // root that is not a ConstraintLayout therefore fails with
                                        // ClassCastException at this point, even when
                                        // refreshLayout, footer and searchBar are present.
                                        ConstraintLayout content = (ConstraintLayout) rootView;
                                        id = ViewIds.refreshLayout;
                                        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (refreshLayout != null) {
                                            id = ViewIds.footer;
                                            View footerView = ViewBindings.findChildViewById(rootView, id);
                                            if (footerView != null) {
                                                // AppBarBinding.bind receives the footer child, not
                                                // the root.
                                                AppBarBinding footer = AppBarBinding.bind(footerView);
                                                id = ViewIds.searchBar;
                                                View searchView = ViewBindings.findChildViewById(rootView, id);
                                                if (searchView != null) {
                                                    // searchBar is the last lookup, so a layout that
                                                    // lacks only this child still runs every earlier
                                                    // lookup and both earlier nested binds before it
                                                    // fails.
                                                    SingleTextBinding searchBar = SingleTextBinding.bind(searchView);
                                                    // Reached only when all eleven lookups found a view.
                                                    // The root is cast again for the private rootView
                                                    // field.
                                                    return new ButtonListBinding((ConstraintLayout) rootView,
                                                            primaryButton,
                                                            titleText,
                                                            row,
                                                            header,
                                                            iconButton,
                                                            subtitleText,
                                                            secondaryButton,
                                                            list,
                                                            content,
                                                            refreshLayout,
                                                            footer,
                                                            searchBar);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached by falling out of whichever if failed first. getResourceName turns the saved
        // numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ButtonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater give the root layout params
        // suited to parent without adding it to parent. Adding happens below, and only when the
        // caller asks.
        View root = inflater.inflate(LayoutIds.buttonList, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws
            // NullPointerException. The view is added before bind runs, so if bind throws, the
            // view stays in parent.
            parent.addView(root);
        }
        // If bind throws, the inflated tree is never wrapped and no binding reaches the caller.
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        // Returns exactly the view that bind received, already cast.
        return rootView;
    }
}
