/*
 * Binds a LinearLayout-rooted layout with a single required text view, exposed as the text field.
 * inflate creates the tree and calls bind, which finds the view by ViewIds.lineText or throws.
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

public final class LinearTextBinding {
  private final LinearLayout rootView;

  public final TextView text;

  private LinearTextBinding(final LinearLayout rootView, final TextView textView) {
    this.rootView = rootView;
    this.text = textView;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static LinearTextBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(LayoutIds.linearText, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LinearTextBinding bind(final View rootView) {
    int id;
    id = ViewIds.lineText;
    final TextView textView = ViewBindings.findChildViewById(rootView, id);
    // One required view needs no labeled block; a null result throws immediately, naming the ID
    // through its resource name.
    if (textView == null) {
      final String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a LinearLayout for this cast; the view found above fills the text field.
    return new LinearTextBinding((LinearLayout) rootView, textView);
  }
}
