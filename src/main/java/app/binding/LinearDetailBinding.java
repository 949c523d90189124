/*
 * Wraps a LinearLayout-rooted layout holding five text views and a divider view as public final
 * fields. inflate builds the view tree and passes it to bind; bind can also take a root made
 * elsewhere. bind resolves the six children in order and throws on the first missing ID, so a
 * returned binding has no null view fields.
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

public final class LinearDetailBinding {
  private final LinearLayout rootView;

  public final TextView textA;

  public final TextView textB;

  public final TextView textC;

  public final View dividerView;

  public final TextView textD;

  public final TextView textE;

  private LinearDetailBinding(final LinearLayout rootView, final TextView textA,
      final TextView textB, final TextView textC,
      final View dividerView, final TextView textD,
      final TextView textE) {
    this.rootView = rootView;
    this.textA = textA;
    this.textB = textB;
    this.textC = textC;
    this.dividerView = dividerView;
    this.textD = textD;
    this.textE = textE;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LinearDetailBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // Inflating with attachToParent false keeps attachment under this method's control; the root
    // is added to parent afterwards only when requested.
    final View root = inflater.inflate(LayoutIds.linearDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LinearDetailBinding bind(final View rootView) {
    int id;
    // Before each search id is set to the ID being looked for, so a break leaves it naming the
    // missing view. If the divider is absent, id is ViewIds.divider and the last two text views
    // are skipped.
    missingId: {
      id = ViewIds.detailFirstText;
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

      id = ViewIds.rowDetail;
      final TextView textE = ViewBindings.findChildViewById(rootView, id);
      if (textE == null) {
        break missingId;
      }

      // Reached only when all six views were found; the root must be a LinearLayout for the cast
      // to succeed.
      return new LinearDetailBinding((LinearLayout) rootView, textA, textB, textC, dividerView, textD, textE);
    }
    // The message ends with the resource name of the ID left in id by the failed lookup.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
