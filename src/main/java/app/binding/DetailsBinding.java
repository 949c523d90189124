/*
 * Gives typed access to the views of the details layout, so callers need no id lookups of their
 * own. inflate builds the layout from LayoutIds.details and passes the new root to bind. bind
 * looks up each required child by id in a fixed order and wraps the app bar child in an
 * AppBarBinding before building the immutable instance. A missing child ends in a
 * NullPointerException that names its resource. The root must be a ConstraintLayout, because bind
 * casts it and stores it both as the private root and as the public container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * View binding for the {@code LayoutIds.details} layout.
 */
public final class DetailsBinding {
    /**
     * Returned by getRoot; it is the same object as container, since bind passes the cast root for
     * both.
     */
    @NonNull
    private final ConstraintLayout rootView;
  
    @NonNull
    public final Button actionButton;
  
    /**
     * Holds the binding built by AppBarBinding.bind rather than the raw app bar view, so the app
     * bar's views are reached through it.
     */
    @NonNull
    public final AppBarBinding included;
  
    @NonNull
    public final ConstraintLayout container;
  
    @NonNull
    public final FrameLayout frame;
  
    @NonNull
    public final NestedScrollView scrollView;
  
    @NonNull
    public final TextView subtitle;
  
    @NonNull
    public final TextView title;
  
    /**
     * Private, so only bind builds instances, and it does so only after every lookup has
     * succeeded, which keeps every field non-null.
     */
    private DetailsBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
          @NonNull AppBarBinding included, @NonNull ConstraintLayout container, @NonNull FrameLayout frame,
          @NonNull NestedScrollView scrollView, @NonNull TextView subtitle, @NonNull TextView title) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.included = included;
        this.container = container;
        this.frame = frame;
        this.scrollView = scrollView;
        this.subtitle = subtitle;
        this.title = title;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static DetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
          boolean attachToParent) {
        // parent is passed only so the inflater can build layout params for the root; attaching is
        // left to the explicit addView below. When attachToParent is true, parent must therefore
        // be non-null.
        View root = inflater.inflate(LayoutIds.details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static DetailsBinding bind(@NonNull View rootView) {
        // Every failed lookup leaves the block with the id of the missing view.
        int id;
        // Lookups run in the order frame, title, action, subtitle, scroll, app bar, and the first
        // absent view decides the message: if title and subtitle are both missing, only the title
        // id is named.
        missingId: {
            id = ViewIds.details_frame;
            FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
            if (frame == null) {
                break missingId;
            }
    
            // The cast throws ClassCastException when the root is not a ConstraintLayout, but only
            // once the frame lookup has passed.
            ConstraintLayout container = (ConstraintLayout) rootView;
    
            id = ViewIds.details_title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
    
            id = ViewIds.details_action;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
    
            id = ViewIds.details_subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }
    
            id = ViewIds.details_scroll;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
    
            id = ViewIds.app_bar;
            View included = ViewBindings.findChildViewById(rootView, id);
            if (included == null) {
                break missingId;
            }
            AppBarBinding binding_included = AppBarBinding.bind(included);
    
            return new DetailsBinding((ConstraintLayout) rootView, actionButton, binding_included, container, frame,
                scrollView, subtitle, title);
        }
        // Reached only through a break, so id still holds the lookup that failed; getResourceName
        // turns it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
