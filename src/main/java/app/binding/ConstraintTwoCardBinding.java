/*
 * Maps a ConstraintLayout-rooted layout with two text views and two nested ConstraintLayouts onto
 * public final fields. inflate builds the view tree and delegates to bind, while bind also serves
 * roots created elsewhere. bind checks the four children in a fixed order and throws on the first
 * one it cannot find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.LayoutIds;
import app.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ConstraintTwoCardBinding {
  private final ConstraintLayout rootView;

  public final TextView titleText;

  public final ConstraintLayout firstLayout;

  public final TextView valueText;

  public final ConstraintLayout secondLayout;

  private ConstraintTwoCardBinding(final ConstraintLayout rootView,
      final TextView titleText, final ConstraintLayout firstLayout,
      final TextView valueText, final ConstraintLayout secondLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.firstLayout = firstLayout;
    this.valueText = valueText;
    this.secondLayout = secondLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ConstraintTwoCardBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // Attachment is never left to the inflater; the root is added to parent by hand only when
    // attachToParent is true.
    final View root = inflater.inflate(LayoutIds.constraintTwoCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConstraintTwoCardBinding bind(final View rootView) {
    int id;
    // id always holds the ID being searched, so when a lookup returns null and breaks out, the
    // code after the block knows which view was missing.
    missingId: {
      id = ViewIds.cardTitle;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.cardFirstLayout;
      final ConstraintLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = ViewIds.cardValue;
      final TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ViewIds.cardSecondLayout;
      final ConstraintLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      // Built only after all four lookups succeed; the root is cast to ConstraintLayout, so
      // binding a root of another type fails here.
      return new ConstraintTwoCardBinding((ConstraintLayout) rootView, titleText, firstLayout, valueText, secondLayout);
    }
    // getResourceName gives the name for the ID that failed, and concat appends it to the fixed
    // message text.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
