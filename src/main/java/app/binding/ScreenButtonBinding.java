/*
 * Binds a simple screen with a title, one button and an app bar under a ConstraintLayout root.
 * inflate inflates the screenButton layout and passes it to bind. bind throws a
 * NullPointerException naming the first missing id and builds the nested AppBarBinding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

public final class ScreenButtonBinding {
    private final ConstraintLayout rootView;
    public final TextView titleText;
    public final Button actionButton;
    public final ConstraintLayout contentLayout;
    public final AppBarBinding includedStatus;
    private ScreenButtonBinding(ConstraintLayout rootView, TextView titleText, Button actionButton, ConstraintLayout contentLayout, AppBarBinding includedStatus) { this.rootView = rootView; this.titleText = titleText; this.actionButton = actionButton; this.contentLayout = contentLayout; this.includedStatus = includedStatus; }
    public static ScreenButtonBinding bind(View view) {
        // titleText is read from the headerText id, not a titleText id.
        int id = res.ViewIds.headerText; TextView titleText = (TextView) ViewBindings.findChildViewById(view, id); if (titleText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.actionButton; Button actionButton = (Button) ViewBindings.findChildViewById(view, id); if (actionButton == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The root cast follows the two child lookups, and the app bar is checked only for
        // presence before being handed on.
        ConstraintLayout rootView = (ConstraintLayout) view; id = res.ViewIds.appBar; View status = ViewBindings.findChildViewById(view, id); if (status == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // rootView fills both the root slot and the contentLayout slot.
        return new ScreenButtonBinding(rootView, titleText, actionButton, rootView, AppBarBinding.bind(status));
    }
    /**
     * Inflates unattached and adds to parent only on request, so a null parent is only allowed
     * with attachToParent false.
     */
    public static ScreenButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) { View view = inflater.inflate(res.LayoutIds.screenButton, parent, false); if (attachToParent) parent.addView(view); return bind(view); }
    public ConstraintLayout getRoot() { return rootView; }
}
