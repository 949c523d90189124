/*
 * Wraps an inflated detail screen in an object whose final fields point at its child views, so
 * callers reach them without repeated id lookups. Callers get an instance from inflate, which
 * inflates the detail layout and hands the new root to bind, or from bind directly when the tree
 * already exists. bind resolves sixteen ids in a fixed order under the root and stops with a
 * NullPointerException naming the first id that is absent. It then passes the app bar subtree to
 * AppBarBinding.bind to build the nested binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

public final class DetailBinding {
    /**
     * Kept private and exposed through getRoot; bind stores this same object in contentLayout as
     * well.
     */
    private final ConstraintLayout rootView;
    public final TextView titleText;
    public final Button actionButton;
    public final TextView subtitleText;
    public final TextView captionText;
    public final LinearLayout sectionOneLayout;
    public final TextView sectionOneText;
    public final FrameLayout imageFrame;
    /**
     * Not looked up by id: bind passes the root view itself, so this field and getRoot() return
     * the same ConstraintLayout.
     */
    public final ConstraintLayout contentLayout;
    public final TextView sectionTwoText;
    public final LinearLayout sectionTwoLayout;
    public final TextView sectionThreeText;
    public final TextView footerText;
    public final LinearLayout footerLayout;
    public final TextView noteText;
    public final NestedScrollView scrollView;
    public final TextView bottomText;
    /**
     * Nested binding built from the view with the appBar id, as the final step of bind.
     */
    public final AppBarBinding includedStatus;
    /**
     * Only bind calls this constructor. Each argument has already passed its null check, so none
     * of the fields is ever null.
     */
    private DetailBinding(ConstraintLayout rootView, TextView titleText, Button actionButton, TextView subtitleText, TextView captionText, LinearLayout sectionOneLayout, TextView sectionOneText, FrameLayout imageFrame, ConstraintLayout contentLayout, TextView sectionTwoText, LinearLayout sectionTwoLayout, TextView sectionThreeText, TextView footerText, LinearLayout footerLayout, TextView noteText, NestedScrollView scrollView, TextView bottomText, AppBarBinding includedStatus) { this.rootView = rootView; this.titleText = titleText; this.actionButton = actionButton; this.subtitleText = subtitleText; this.captionText = captionText; this.sectionOneLayout = sectionOneLayout; this.sectionOneText = sectionOneText; this.imageFrame = imageFrame; this.contentLayout = contentLayout; this.sectionTwoText = sectionTwoText; this.sectionTwoLayout = sectionTwoLayout; this.sectionThreeText = sectionThreeText; this.footerText = footerText; this.footerLayout = footerLayout; this.noteText = noteText; this.scrollView = scrollView; this.bottomText = bottomText; this.includedStatus = includedStatus; }
    /**
     * The view must be the root of the detail layout and must be a ConstraintLayout. Lookups run
     * in source order, so if two ids are missing only the first appears in the message, which
     * shows the full resource name from getResourceName rather than the number. A view found under
     * an id but of another class fails its cast with ClassCastException.
     */
    public static DetailBinding bind(View view) {
        int id = res.ViewIds.titleText; TextView titleText = (TextView) ViewBindings.findChildViewById(view, id); if (titleText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.detailActionButton; Button actionButton = (Button) ViewBindings.findChildViewById(view, id); if (actionButton == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.subtitleText; TextView subtitleText = (TextView) ViewBindings.findChildViewById(view, id); if (subtitleText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.captionText; TextView captionText = (TextView) ViewBindings.findChildViewById(view, id); if (captionText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.sectionOneLayout; LinearLayout sectionOneLayout = (LinearLayout) ViewBindings.findChildViewById(view, id); if (sectionOneLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.sectionOneText; TextView sectionOneText = (TextView) ViewBindings.findChildViewById(view, id); if (sectionOneText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The imageFrame field is filled from the view whose id is contentFrame, so the field name
        // and the layout id differ here.
        id = res.ViewIds.contentFrame; FrameLayout imageFrame = (FrameLayout) ViewBindings.findChildViewById(view, id); if (imageFrame == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The root cast comes after seven successful lookups. A missing earlier child therefore
        // yields the NullPointerException before a root of the wrong class can raise
        // ClassCastException.
        ConstraintLayout rootView = (ConstraintLayout) view; id = res.ViewIds.sectionTwoText; TextView sectionTwoText = (TextView) ViewBindings.findChildViewById(view, id); if (sectionTwoText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.sectionTwoLayout; LinearLayout sectionTwoLayout = (LinearLayout) ViewBindings.findChildViewById(view, id); if (sectionTwoLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.sectionThreeText; TextView sectionThreeText = (TextView) ViewBindings.findChildViewById(view, id); if (sectionThreeText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.footerText; TextView footerText = (TextView) ViewBindings.findChildViewById(view, id); if (footerText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.detailFooterLayout; LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(view, id); if (footerLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.noteText; TextView noteText = (TextView) ViewBindings.findChildViewById(view, id); if (noteText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.scrollView; NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(view, id); if (scrollView == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // bottomText is read from the labelText id.
        id = res.ViewIds.labelText; TextView bottomText = (TextView) ViewBindings.findChildViewById(view, id); if (bottomText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // Kept as a plain View because it is only checked for presence and then handed whole to
        // AppBarBinding.bind.
        id = res.ViewIds.appBar; View status = ViewBindings.findChildViewById(view, id); if (status == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // rootView fills both the root slot and the contentLayout slot. AppBarBinding.bind runs
        // only after every other lookup has succeeded.
        return new DetailBinding(rootView, titleText, actionButton, subtitleText, captionText, sectionOneLayout, sectionOneText, imageFrame, rootView, sectionTwoText, sectionTwoLayout, sectionThreeText, footerText, footerLayout, noteText, scrollView, bottomText, AppBarBinding.bind(status));
    }
    /**
     * Inflating with attachToRoot false lets a non-null parent supply layout parameters without
     * the inflater attaching the view. addView then attaches it only on request. parent must be
     * non-null whenever attachToParent is true, or addView is called on null.
     */
    public static DetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) { View view = inflater.inflate(res.LayoutIds.detail, parent, false); if (attachToParent) parent.addView(view); return bind(view); }
    /**
     * Same object as contentLayout.
     */
    public ConstraintLayout getRoot() { return rootView; }
}
