/*
 * Binds a screen that holds two floating action buttons and a circular progress indicator, keeping
 * its child views and two nested bindings in final fields. inflate inflates the fabProgress layout
 * and passes the root to bind. bind resolves each id under that root and throws a
 * NullPointerException naming the first one that is missing. It builds the label bar binding
 * through ButtonLabelBinding.bind and the app bar binding through AppBarBinding.bind, and stores
 * the root both as rootView and as contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class FabProgressBinding {
    private final ConstraintLayout rootView;
    public final LinearLayout headerLayout;
    public final FrameLayout contentFrame;
    public final ConstraintLayout contentLayout;
    public final ButtonLabelBinding includedBar;
    public final FloatingActionButton primaryFab;
    public final FloatingActionButton secondaryFab;
    public final CircularProgressIndicator progressIndicator;
    public final AppBarBinding includedStatus;
    private FabProgressBinding(ConstraintLayout rootView, LinearLayout headerLayout, FrameLayout contentFrame, ConstraintLayout contentLayout, ButtonLabelBinding includedBar, FloatingActionButton primaryFab, FloatingActionButton secondaryFab, CircularProgressIndicator progressIndicator, AppBarBinding includedStatus) { this.rootView = rootView; this.headerLayout = headerLayout; this.contentFrame = contentFrame; this.contentLayout = contentLayout; this.includedBar = includedBar; this.primaryFab = primaryFab; this.secondaryFab = secondaryFab; this.progressIndicator = progressIndicator; this.includedStatus = includedStatus; }
    /**
     * Requires a ConstraintLayout root. Lookups run in order, so the exception reports only the
     * first absent id, and a view of the wrong class fails its cast with ClassCastException.
     */
    public static FabProgressBinding bind(View view) {
        int id = res.ViewIds.headerLayout; LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(view, id); if (headerLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.contentFrame; FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(view, id); if (contentFrame == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The root is cast only after the header and content frame are found. The label bar stays
        // a bare View until its null check passes.
        ConstraintLayout rootView = (ConstraintLayout) view; id = res.ViewIds.labelBar; View includedBar = ViewBindings.findChildViewById(view, id); if (includedBar == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The nested binding is built at once, before the fab, progress and app bar lookups.
        // Anything ButtonLabelBinding.bind throws therefore surfaces ahead of those missing ids.
        ButtonLabelBinding labelBar = ButtonLabelBinding.bind(includedBar);
        id = res.ViewIds.primaryFab; FloatingActionButton primaryFab = (FloatingActionButton) ViewBindings.findChildViewById(view, id); if (primaryFab == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.secondaryFab; FloatingActionButton secondaryFab = (FloatingActionButton) ViewBindings.findChildViewById(view, id); if (secondaryFab == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.progressIndicator; CircularProgressIndicator progressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(view, id); if (progressIndicator == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.appBar; View status = ViewBindings.findChildViewById(view, id); if (status == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // rootView fills both the root slot and the contentLayout slot, and the app bar binding is
        // created as the last step.
        return new FabProgressBinding(rootView, headerLayout, contentFrame, rootView, labelBar, primaryFab, secondaryFab, progressIndicator, AppBarBinding.bind(status));
    }
    /**
     * Inflates the fabProgress layout with attachToRoot false and attaches it only when asked.
     * parent must not be null if attachToParent is true.
     */
    public static FabProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) { View view = inflater.inflate(res.LayoutIds.fabProgress, parent, false); if (attachToParent) parent.addView(view); return bind(view); }
    public ConstraintLayout getRoot() { return rootView; }
}
