/*
 * Binds a profile information screen whose root is a ConstraintLayout to typed references for its
 * icons, labels, rows, scroll view, status text and a nested footer binding. inflate inflates the
 * profile layout, adds it to a parent only when asked, and hands the tree to bind. bind checks
 * seventeen children by id in a set order and builds the object only if all are present. The first
 * missing child stops the chain with a NullPointerException that carries that child's resource
 * name. After construction, the object holds only final references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import res.LayoutIds;
import res.ViewIds;

public final class ProfileInfoBinding {
    /**
     * Private, but returned by getRoot; content refers to the same object.
     */
    private final ConstraintLayout rootView;
    public final ImageView iconOne;
    public final TextView labelOne;
    public final LinearLayout rowOne;
    public final ImageView iconTwo;
    public final TextView labelTwo;
    public final LinearLayout rowTwo;
    public final ImageView iconThree;
    public final TextView labelThree;
    public final LinearLayout rowThree;
    public final TextView labelFour;
    /**
     * Not looked up: it is the root cast to ConstraintLayout, so it always equals getRoot().
     */
    public final ConstraintLayout content;
    public final ImageView iconFour;
    public final TextView labelFive;
    public final LinearLayout rowFour;
    public final ImageView iconFive;
    public final NestedScrollView scrollView;
    public final TextView statusText;
    /**
     * Built by AppBarBinding.bind from the child with id ViewIds.footer; it is the only nested
     * binding here.
     */
    public final AppBarBinding footer;

    /**
     * Private, so instances exist only once bind has found every child. The constructor only
     * stores its arguments.
     */
    private ProfileInfoBinding(ConstraintLayout rootView, ImageView iconOne, TextView labelOne, LinearLayout rowOne,
            ImageView iconTwo, TextView labelTwo, LinearLayout rowTwo, ImageView iconThree, TextView labelThree,
            LinearLayout rowThree, TextView labelFour, ConstraintLayout content, ImageView iconFour,
            TextView labelFive, LinearLayout rowFour, ImageView iconFive, NestedScrollView scrollView,
            TextView statusText, AppBarBinding footer) {
        this.rootView = rootView;
        this.iconOne = iconOne;
        this.labelOne = labelOne;
        this.rowOne = rowOne;
        this.iconTwo = iconTwo;
        this.labelTwo = labelTwo;
        this.rowTwo = rowTwo;
        this.iconThree = iconThree;
        this.labelThree = labelThree;
        this.rowThree = rowThree;
        this.labelFour = labelFour;
        this.content = content;
        this.iconFour = iconFour;
        this.labelFive = labelFive;
        this.rowFour = rowFour;
        this.iconFive = iconFive;
        this.scrollView = scrollView;
        this.statusText = statusText;
        this.footer = footer;
    }

    @NonNull
    public static ProfileInfoBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup and not after a miss, so the code after the nest
        // knows which child was absent. For example, if every child from iconOne through labelFour
        // is found but no ViewIds.iconFour child exists, the exception names iconFour, and
        // labelFive onward is never searched.
        int id = ViewIds.iconOne;
        // findChildViewById searches below the root, not the root itself, and returns null when
        // nothing has this id. Each cast throws ClassCastException if the found view has a
        // different type.
        ImageView iconOne = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (iconOne != null) {
            id = ViewIds.labelOne;
            TextView labelOne = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (labelOne != null) {
                // Rows are separate lookups from the icons and labels before them; the code does
                // not check which row contains which view.
                id = ViewIds.rowOne;
                LinearLayout rowOne = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                if (rowOne != null) {
                    id = ViewIds.iconTwo;
                    ImageView iconTwo = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (iconTwo != null) {
                        id = ViewIds.labelTwo;
                        TextView labelTwo = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (labelTwo != null) {
                            id = ViewIds.rowTwo;
                            LinearLayout rowTwo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                            if (rowTwo != null) {
                                id = ViewIds.iconThree;
                                ImageView iconThree = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (iconThree != null) {
                                    id = ViewIds.labelThree;
                                    TextView labelThree = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (labelThree != null) {
                                        id = ViewIds.rowThree;
                                        LinearLayout rowThree = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                        if (rowThree != null) {
                                            // labelFour is the tenth lookup, and the last one
                                            // before the root is cast.
                                            id = ViewIds.labelFour;
                                            TextView labelFour = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (labelFour != null) {
                                                // Because of this cast's position, a root that is
                                                // not a ConstraintLayout reports a missing child
                                                // only if one of the first ten is absent. Otherwise
                                                // it throws ClassCastException here, even when the
                                                // remaining children exist.
                                                ConstraintLayout content = (ConstraintLayout) rootView;
                                                id = ViewIds.iconFour;
                                                ImageView iconFour = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (iconFour != null) {
                                                    id = ViewIds.labelFive;
                                                    TextView labelFive = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (labelFive != null) {
                                                        id = ViewIds.rowFour;
                                                        LinearLayout rowFour = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (rowFour != null) {
                                                            id = ViewIds.iconFive;
                                                            ImageView iconFive = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                            if (iconFive != null) {
                                                                // ViewIds.scrollView is a shared id; it is searched
                                                                // here like any other child.
                                                                id = ViewIds.scrollView;
                                                                NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                                                                if (scrollView != null) {
                                                                    id = ViewIds.statusText;
                                                                    TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (statusText != null) {
                                                                        id = ViewIds.footer;
                                                                        // Footer is searched last, so a layout that lacks
                                                                        // only the footer still runs all sixteen earlier
                                                                        // lookups first.
                                                                        View footerView = ViewBindings.findChildViewById(rootView, id);
                                                                        if (footerView != null) {
                                                                            // Nothing here catches exceptions, so anything
                                                                            // AppBarBinding.bind throws passes directly to the
                                                                            // caller.
                                                                            AppBarBinding footer = AppBarBinding.bind(footerView);
                                                                            // Reached only when every lookup returned a view.
                                                                            // The root is cast again for rootView.
                                                                            return new ProfileInfoBinding((ConstraintLayout) rootView,
                                                                                    iconOne,
                                                                                    labelOne,
                                                                                    rowOne,
                                                                                    iconTwo,
                                                                                    labelTwo,
                                                                                    rowTwo,
                                                                                    iconThree,
                                                                                    labelThree,
                                                                                    rowThree,
                                                                                    labelFour,
                                                                                    content,
                                                                                    iconFour,
                                                                                    labelFive,
                                                                                    rowFour,
                                                                                    iconFive,
                                                                                    scrollView,
                                                                                    statusText,
                                                                                    footer);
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
                            }
                        }
                    }
                }
            }
        }
        // Reached when any if fails. getResourceName turns the numeric id into a readable resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as a NullPointerException, so callers catching by type must
        // expect that class.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ProfileInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent and attachToRoot false gives the root layout params suited to
        // parent without adding it.
        View root = inflater.inflate(LayoutIds.profileInfo, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws
            // NullPointerException. The view is added before bind, so if bind fails, it remains
            // attached.
            parent.addView(root);
        }
        // If bind throws, the caller gets no binding for the inflated tree.
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the root given to bind, already cast.
        return rootView;
    }
}
