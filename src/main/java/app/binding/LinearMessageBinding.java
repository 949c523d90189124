/*
 * Binds a LinearLayout-rooted layout with one required text view. inflate creates the tree and
 * calls bind, which finds the view by ViewIds.lineMessage or throws, then wraps the root and the
 * view in a binding.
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

public final class LinearMessageBinding {
  private final LinearLayout rootView;

  public final TextView textView;

  private LinearMessageBinding(final LinearLayout rootView,
      final TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LinearMessageBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(LayoutIds.linearMessage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LinearMessageBinding bind(final View rootView) {
    int id;
    id = ViewIds.lineMessage;
    final TextView textView = ViewBindings.findChildViewById(rootView, id);
    // With only one required view the failure is handled inline: the missing ID's resource name is
    // appended to the message and a NullPointerException is thrown.
    if (textView == null) {
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout or this cast fails.
    return new LinearMessageBinding((LinearLayout) rootView, textView);
  }
}
