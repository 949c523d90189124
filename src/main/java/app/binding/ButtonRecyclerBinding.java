/*
 * Binds one ConstraintLayout-rooted layout to typed fields for two buttons, a LinearLayout, an
 * included app bar, the root as content layout, and a RecyclerView. inflate creates the view tree
 * and always finishes by calling bind, and bind can also be called on a root inflated elsewhere.
 * Either path throws if any required child ID is absent, so a returned binding never holds a null
 * view field.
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

public final class ButtonRecyclerBinding {
  private final ConstraintLayout rootView;

  public final Button firstButton;

  public final Button secondButton;

  public final LinearLayout listLayout;

  public final AppBarBinding includedItem;

  public final ConstraintLayout contentLayout;

  public final RecyclerView recyclerList;

  private ButtonRecyclerBinding(final ConstraintLayout rootView,
      final Button firstButton, final Button secondButton,
      final LinearLayout listLayout, final AppBarBinding includedItem,
      final ConstraintLayout contentLayout, final RecyclerView recyclerList) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.listLayout = listLayout;
    this.includedItem = includedItem;
    this.contentLayout = contentLayout;
    this.recyclerList = recyclerList;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ButtonRecyclerBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // Passing false lets the parent size the new view without attaching it; the manual addView
    // below attaches it only when attachToParent is true, which needs a non-null parent.
    final View root = inflater.inflate(LayoutIds.buttonRecycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ButtonRecyclerBinding bind(final View rootView) {
    int id;
    // The labeled block lets every failed lookup share one error path: id is set just before each
    // search, so after a break it still holds the ID that was not found.
    missingId: {
      id = ViewIds.recyclerFirstButton;
      final Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ViewIds.recyclerSecondButton;
      final Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ViewIds.recyclerButtonsLayout;
      final LinearLayout listLayout = ViewBindings.findChildViewById(rootView, id);
      if (listLayout == null) {
        break missingId;
      }

      id = ViewIds.includedItem;
      final View includedItem = ViewBindings.findChildViewById(rootView, id);
      if (includedItem == null) {
        break missingId;
      }
      final AppBarBinding binding_includedItem = AppBarBinding.bind(includedItem);

      // The root is cast here, before the RecyclerView lookup, so a root of another type raises
      // ClassCastException before recyclerList is ever checked.
      final ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.recyclerList;
      final RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      return new ButtonRecyclerBinding((ConstraintLayout) rootView, firstButton, secondButton, listLayout, binding_includedItem, contentLayout, recyclerList);
    }
    // Only reachable by a break; the message ends with the resource name of the first missing ID,
    // such as the RecyclerView's when only that view is absent.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
