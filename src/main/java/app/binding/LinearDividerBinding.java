/*
 * Binds a LinearLayout-rooted layout that holds one text view and a divider view. inflate creates
 * the tree and calls bind, which finds both children or throws a NullPointerException naming the
 * first one missing.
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

public final class LinearDividerBinding {
  private final LinearLayout rootView;

  public final TextView textView;

  public final View dividerView;

  private LinearDividerBinding(final LinearLayout rootView,
      final TextView textView, final View dividerView) {
    this.rootView = rootView;
    this.textView = textView;
    this.dividerView = dividerView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LinearDividerBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(LayoutIds.linearDivider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LinearDividerBinding bind(final View rootView) {
    int id;
    // Setting id before each search means that after a break it names whichever of the two views
    // was absent; if the text view is missing, the divider is not searched for.
    missingId: {
      id = ViewIds.dividerRowText;
      final TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ViewIds.divider;
      final View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // Only reached when both lookups succeed; the root must be a LinearLayout for this cast.
      return new LinearDividerBinding((LinearLayout) rootView, textView, dividerView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
