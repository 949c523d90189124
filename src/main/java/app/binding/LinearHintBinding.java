/*
 * Binds a LinearLayout-rooted layout with one required text view, exposed as the hint field.
 * inflate creates the tree and calls bind, which finds that view by ViewIds.lineLabel or throws.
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

public final class LinearHintBinding {
  private final LinearLayout rootView;

  public final TextView hint;

  private LinearHintBinding(final LinearLayout rootView,
      final TextView textView) {
    this.rootView = rootView;
    // The constructor parameter is named textView, but the public field it fills is hint.
    this.hint = textView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LinearHintBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(LayoutIds.linearHint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LinearHintBinding bind(final View rootView) {
    int id;
    // A single lookup needs no labeled block: a missing view throws straight away with its
    // resource name.
    id = ViewIds.lineLabel;
    final TextView textView = ViewBindings.findChildViewById(rootView, id);
    if (textView == null) {
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout or this cast fails.
    return new LinearHintBinding((LinearLayout) rootView, textView);
  }
}
