/*
 * Binds the detail screen. inflate builds the view tree from its layout and hands the new root to
 * bind, which looks up thirteen children by id, one of them the app bar, binds that app bar
 * through AppBarBinding, and stores everything in final fields. The root ConstraintLayout is kept
 * both as root and as container. Any absent child stops binding with a NullPointerException naming
 * that id, so a returned binding never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import res.Ids;
import res.Layouts;

public final class DetailScreenBinding {
    private final ConstraintLayout root;
    public final MaterialButton primaryButton;
    public final MaterialButton secondaryButton;
    public final MaterialButton thirdButton;
    public final MaterialButton fourthButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView bodyText;
    public final TextView footerText;
    public final ConstraintLayout container;
    public final TextView leftLabel;
    public final TextView rightLabel;
    public final MaterialButton actionButton;
    public final NestedScrollView scrollView;
    public final AppBarBinding appBar;

    private DetailScreenBinding(ConstraintLayout root, MaterialButton primaryButton,
                               MaterialButton secondaryButton, MaterialButton thirdButton,
                               MaterialButton fourthButton, TextView titleText, TextView subtitleText,
                               TextView bodyText, TextView footerText, ConstraintLayout container,
                               TextView leftLabel, TextView rightLabel, MaterialButton actionButton,
                               NestedScrollView scrollView, AppBarBinding appBar) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bodyText = bodyText;
        this.footerText = footerText;
        this.container = container;
        this.leftLabel = leftLabel;
        this.rightLabel = rightLabel;
        this.actionButton = actionButton;
        this.scrollView = scrollView;
        this.appBar = appBar;
    }

    public static DetailScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching lets the parent supply layout params for
        // the root, while the attach itself happens below, and only when asked.
        final View root = inflater.inflate(Layouts.detailScreen, parent, false);
        // With attachToParent true the parent must be non-null, since addView on a null parent
        // throws NullPointerException.
        if (attachToParent) parent.addView(root);
        // bind receives the inflated root, not the parent, so getRoot returns the detail screen
        // layout itself.
        return bind(root);
    }

    public static DetailScreenBinding bind(View rootView) {
        // Lookups run in the order below, and missing never returns normally, so only the first
        // absent id reaches the exception.
        MaterialButton primaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, Ids.detailPrimaryButton);
        if (primaryButton == null) missing(rootView, Ids.detailPrimaryButton);

        MaterialButton secondaryButton = (MaterialButton) ViewBindings.findChildViewById(rootView, Ids.detailSecondaryButton);
        if (secondaryButton == null) missing(rootView, Ids.detailSecondaryButton);

        MaterialButton thirdButton = (MaterialButton) ViewBindings.findChildViewById(rootView, Ids.detailThirdButton);
        if (thirdButton == null) missing(rootView, Ids.detailThirdButton);

        MaterialButton fourthButton = (MaterialButton) ViewBindings.findChildViewById(rootView, Ids.detailFourthButton);
        if (fourthButton == null) missing(rootView, Ids.detailFourthButton);

        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, Ids.detailTitleText);
        if (titleText == null) missing(rootView, Ids.detailTitleText);

        TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, Ids.detailSubtitleText);
        if (subtitleText == null) missing(rootView, Ids.detailSubtitleText);

        TextView bodyText = (TextView) ViewBindings.findChildViewById(rootView, Ids.bodyText);
        if (bodyText == null) missing(rootView, Ids.bodyText);

        TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, Ids.footerText);
        if (footerText == null) missing(rootView, Ids.footerText);

        // Because this cast comes after eight lookups, a root that is a ViewGroup but not a
        // ConstraintLayout fails with ClassCastException only once those children are found; a
        // non-ViewGroup root fails earlier, since findChildViewById returns null for it.
        ConstraintLayout container = (ConstraintLayout) rootView;

        TextView leftLabel = (TextView) ViewBindings.findChildViewById(rootView, Ids.leftLabel);
        if (leftLabel == null) missing(rootView, Ids.leftLabel);

        TextView rightLabel = (TextView) ViewBindings.findChildViewById(rootView, Ids.rightLabel);
        if (rightLabel == null) missing(rootView, Ids.rightLabel);

        MaterialButton actionButton = (MaterialButton) ViewBindings.findChildViewById(rootView, Ids.detailActionButton);
        if (actionButton == null) missing(rootView, Ids.detailActionButton);

        NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, Ids.scrollView);
        if (scrollView == null) missing(rootView, Ids.scrollView);

        // The app bar is fetched as a plain View and handed to AppBarBinding.bind, which casts it
        // to AppBarLayout and requires a toolbar among its children; if that toolbar is absent,
        // the nested binding reports it with the toolbar id.
        View appBarView = ViewBindings.findChildViewById(rootView, Ids.appBar);
        if (appBarView == null) missing(rootView, Ids.appBar);
        AppBarBinding appBar = AppBarBinding.bind(appBarView);

        // container is passed twice, once as root and once as the public container field, so both
        // refer to the same view.
        return new DetailScreenBinding(container, primaryButton, secondaryButton, thirdButton,
                fourthButton, titleText, subtitleText, bodyText, footerText, container,
                leftLabel, rightLabel, actionButton, scrollView, appBar);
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
