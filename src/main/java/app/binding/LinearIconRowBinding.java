/*
 * Gives typed access to a LinearLayout-rooted row holding three image views and five text views in
 * alternating positions. inflate creates the tree and hands it to bind; bind can also wrap a root
 * inflated by other code. bind looks up the eight children in a fixed order and throws on the
 * first one it cannot find, so a returned binding holds only non-null views.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.LayoutIds;
import app.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class LinearIconRowBinding {
  private final LinearLayout rootView;

  public final ImageView iconOne;

  public final TextView textOne;

  public final TextView textTwo;

  public final ImageView iconTwo;

  public final TextView textThree;

  public final ImageView iconThree;

  public final TextView textFour;

  public final TextView textFive;

  private LinearIconRowBinding(final LinearLayout rootView,
      final ImageView iconOne, final TextView textOne,
      final TextView textTwo, final ImageView iconTwo,
      final TextView textThree, final ImageView iconThree,
      final TextView textFour, final TextView textFive) {
    this.rootView = rootView;
    this.iconOne = iconOne;
    this.textOne = textOne;
    this.textTwo = textTwo;
    this.iconTwo = iconTwo;
    this.textThree = textThree;
    this.iconThree = iconThree;
    this.textFour = textFour;
    this.textFive = textFive;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LinearIconRowBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // The inflater is told not to attach; the root is added to parent by hand only when
    // attachToParent is true, which then needs a non-null parent.
    final View root = inflater.inflate(LayoutIds.linearIconRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LinearIconRowBinding bind(final View rootView) {
    int id;
    // id is set just before each search so that a break leaves it naming the missing view. For
    // example, if the second icon is absent, id is ViewIds.rowIconTwo at the break; the first
    // three views have already been found, and the last four are never looked up.
    missingId: {
      id = ViewIds.rowIconOne;
      final ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = ViewIds.rowTitle;
      final TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = ViewIds.rowSubtitle;
      final TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = ViewIds.rowIconTwo;
      final ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      id = ViewIds.rowLabel;
      final TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = ViewIds.rowIconThree;
      final ImageView iconThree = ViewBindings.findChildViewById(rootView, id);
      if (iconThree == null) {
        break missingId;
      }

      id = ViewIds.rowValue;
      final TextView textFour = ViewBindings.findChildViewById(rootView, id);
      if (textFour == null) {
        break missingId;
      }

      id = ViewIds.rowDetail;
      final TextView textFive = ViewBindings.findChildViewById(rootView, id);
      if (textFive == null) {
        break missingId;
      }

      // The constructor order alternates images and text the same way as the lookups above; the
      // root must be a LinearLayout for the cast to succeed.
      return new LinearIconRowBinding((LinearLayout) rootView, iconOne, textOne, textTwo, iconTwo, textThree, iconThree, textFour, textFive);
    }
    // Only reached through a break; getResourceName turns the failed ID into the name shown in the
    // message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
