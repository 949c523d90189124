/*
 * Holds typed references to the views of one inflated layout whose root is a ConstraintLayout: two
 * buttons, a LinearLayout, an included app bar and a RecyclerView. Callers either go through
 * inflate, which creates the root and hands it to bind, or pass an existing root straight to bind.
 * bind resolves every child once, so later code reads the public final fields instead of repeating
 * ID lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.LayoutIds;
import app.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ButtonListBinding2 {
  private final ConstraintLayout rootView;

  public final Button primaryButton;

  public final LinearLayout listLayout;

  public final Button secondaryButton;

  public final AppBarBinding includedItem;

  public final RecyclerView recyclerList;

  public final ConstraintLayout contentLayout;

  private ButtonListBinding2(final ConstraintLayout rootView,
      final Button primaryButton, final LinearLayout listLayout,
      final Button secondaryButton, final AppBarBinding includedItem,
      final RecyclerView recyclerList, final ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.listLayout = listLayout;
    this.secondaryButton = secondaryButton;
    this.includedItem = includedItem;
    this.recyclerList = recyclerList;
    this.contentLayout = contentLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ButtonListBinding2 inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only supplies layout params;
    // attaching happens on the next line and only when asked. With attachToParent true, parent
    // must be non-null or addView fails.
    final View root = inflater.inflate(LayoutIds.buttonList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ButtonListBinding2 bind(final View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a break out of this labeled block
    // leaves id naming the first missing view. For example, if the LinearLayout is absent, id is
    // ViewIds.listButtonsLayout when control leaves the block, and the two buttons after it are
    // never looked up.
    missingId: {
      id = ViewIds.listPrimaryButton;
      final Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ViewIds.listButtonsLayout;
      final LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = ViewIds.listSecondaryButton;
      final Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ViewIds.includedItem;
      final View includedItem = ViewBindings.findChildViewById(rootView, id);
      if (includedItem == null) {
        break missingId;
      }
      // The included view is bound through its own binding class only after it is found, so the
      // nested binding is built from a non-null view.
      final AppBarBinding binding_includedItem = AppBarBinding.bind(includedItem);

      id = ViewIds.listRecycler;
      final RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      // contentLayout is the root itself, not a looked-up child, so it and getRoot return the same
      // view; a root that is not a ConstraintLayout fails this cast.
      final ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new ButtonListBinding2((ConstraintLayout) rootView, primaryButton, listLayout, secondaryButton, binding_includedItem, recyclerList, contentLayout);
    }
    // Reached only through a break; getResourceName turns the integer ID left in id into a
    // readable name for the exception message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
