/*
 * Maps a LinearLayout-rooted layout with four text views and a divider onto public final fields.
 * inflate builds the tree and passes it to bind, and bind can also take a root created elsewhere.
 * bind resolves the five children in order and throws a NullPointerException naming the first
 * missing ID, so a returned binding never has a null field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.LayoutIds;
import app.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class LinearSummaryBinding {
  private final LinearLayout rootView;

  public final TextView textA;

  public final TextView textB;

  public final TextView textC;

  public final View dividerView;

  public final TextView textD;

  private LinearSummaryBinding(final LinearLayout rootView, final TextView textA,
      final TextView textB, final TextView textC,
      final View dividerView, final TextView textD) {
    this.rootView = rootView;
    this.textA = textA;
    this.textB = textB;
    this.textC = textC;
    this.dividerView = dividerView;
    this.textD = textD;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LinearSummaryBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(LayoutIds.linearSummary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LinearSummaryBinding bind(final View rootView) {
    int id;
    // Assigning id before each lookup lets a break carry the missing ID out of the block. If the
    // label view is absent, id is ViewIds.rowLabel, and the divider and last text view are not
    // searched.
    missingId: {
      id = ViewIds.rowTitle;
      final TextView textA = ViewBindings.findChildViewById(rootView, id);
      if (textA == null) {
        break missingId;
      }

      id = ViewIds.rowSecondaryText;
      final TextView textB = ViewBindings.findChildViewById(rootView, id);
      if (textB == null) {
        break missingId;
      }

      id = ViewIds.rowLabel;
      final TextView textC = ViewBindings.findChildViewById(rootView, id);
      if (textC == null) {
        break missingId;
      }

      id = ViewIds.divider;
      final View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ViewIds.rowValue;
      final TextView textD = ViewBindings.findChildViewById(rootView, id);
      if (textD == null) {
        break missingId;
      }

      // Created only after all five lookups succeed; the root is cast to LinearLayout, so a root
      // of another type fails here.
      return new LinearSummaryBinding((LinearLayout) rootView, textA, textB, textC, dividerView, textD);
    }
    // The message names the ID left in id by the lookup that returned null.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
