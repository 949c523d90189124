/*
 * Binds a screen with a title, a subtitle, a status text, two buttons, a circular progress
 * indicator and a nested app bar. inflate creates the layout and passes its root to bind. bind
 * checks each child in turn, fails on the first absent id, and builds an AppBarBinding from the
 * app bar view. The root ConstraintLayout fills both root and container, so getRoot and container
 * return the same view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import res.Ids;
import res.Layouts;

public final class ProgressButtonBinding {
    private final ConstraintLayout root;
    public final TextView titleText;
    public final ConstraintLayout container;
    public final MaterialButton primaryButton;
    public final TextView subtitleText;
    public final CircularProgressIndicator progressIndicator;
    public final MaterialButton secondaryButton;
    public final TextView statusText;
    public final AppBarBinding appBar;

    private ProgressButtonBinding(ConstraintLayout root, TextView titleText,
                                 ConstraintLayout container, MaterialButton primaryButton,
                                 TextView subtitleText, CircularProgressIndicator progressIndicator,
                                 MaterialButton secondaryButton, TextView statusText, AppBarBinding appBar) {
        this.root = root;
        this.titleText = titleText;
        this.container = container;
        this.primaryButton = primaryButton;
        this.subtitleText = subtitleText;
        this.progressIndicator = progressIndicator;
        this.secondaryButton = secondaryButton;
        this.statusText = statusText;
        this.appBar = appBar;
    }

    public static ProgressButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only; attachment is left to the next line, so it
        // happens once and only on request.
        final View root = inflater.inflate(Layouts.progressButton, parent, false);
        // A null parent with attachToParent true throws NullPointerException here.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    /**
     * Lookup order decides which id the error names: if the title and the status text are both
     * absent, the message names the title id, because missing throws before the later lookups run.
     */
    public static ProgressButtonBinding bind(View rootView) {
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, Ids.progressTitleText);
        if (titleText == null) missing(rootView, Ids.progressTitleText);

        // This cast runs right after the first lookup, so with the title present, a root of a
        // different ViewGroup type throws ClassCastException here before the remaining children
        // are searched.
        ConstraintLayout container = (ConstraintLayout) rootView;

        MaterialButton primaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, Ids.progressPrimaryButton);
        if (primaryButton == null) missing(rootView, Ids.progressPrimaryButton);

        TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, Ids.progressSubtitleText);
        if (subtitleText == null) missing(rootView, Ids.progressSubtitleText);

        // A view with this id that is not a CircularProgressIndicator fails this cast with
        // ClassCastException rather than through missing.
        CircularProgressIndicator progressIndicator =
                (CircularProgressIndicator) ViewBindings.findChildViewById(rootView, Ids.progressIndicator);
        if (progressIndicator == null) missing(rootView, Ids.progressIndicator);

        MaterialButton secondaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, Ids.progressSecondaryButton);
        if (secondaryButton == null) missing(rootView, Ids.progressSecondaryButton);

        TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, Ids.statusText);
        if (statusText == null) missing(rootView, Ids.statusText);

        // The nested app bar is looked up as a plain View; AppBarBinding.bind then casts it and
        // requires its toolbar, so a missing toolbar surfaces as that binding's error.
        View appBarView = ViewBindings.findChildViewById(rootView, Ids.appBar);
        if (appBarView == null) missing(rootView, Ids.appBar);
        AppBarBinding appBar = AppBarBinding.bind(appBarView);

        return new ProgressButtonBinding(container, titleText, container, primaryButton,
                subtitleText, progressIndicator, secondaryButton, statusText, appBar);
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
