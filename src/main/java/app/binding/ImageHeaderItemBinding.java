/*
 * Gives typed access to a ConstraintLayout-rooted layout with three title-style text views, an
 * image, two more text views, an included app bar and the root itself as content layout. inflate
 * creates the tree and passes it to bind; bind can also take a root inflated by other code. bind
 * looks up each required child in order and throws a NullPointerException naming the first one
 * absent, so every field of a returned binding is non-null.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.LayoutIds;
import app.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ImageHeaderItemBinding {
  private final ConstraintLayout rootView;

  public final TextView titleText;

  public final TextView subtitleText;

  public final ImageView iconImage;

  public final TextView labelText;

  public final TextView valueText;

  public final TextView detailText;

  public final AppBarBinding includedItem;

  public final ConstraintLayout contentLayout;

  private ImageHeaderItemBinding(final ConstraintLayout rootView,
      final TextView titleText, final TextView subtitleText,
      final ImageView iconImage, final TextView labelText,
      final TextView valueText, final TextView detailText,
      final AppBarBinding includedItem,
      final ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.iconImage = iconImage;
    this.labelText = labelText;
    this.valueText = valueText;
    this.detailText = detailText;
    this.includedItem = includedItem;
    this.contentLayout = contentLayout;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ImageHeaderItemBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // The inflater never attaches the view itself; attaching is a separate addView call made only
    // for attachToParent true, with a non-null parent.
    final View root = inflater.inflate(LayoutIds.imageHeaderItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ImageHeaderItemBinding bind(final View rootView) {
    int id;
    // id is updated before each search, so leaving the block by break carries the failed ID along.
    // If only the image is missing, for example, id is ViewIds.headerIcon at the break, and the
    // label, value, detail and app bar views are not searched for.
    missingId: {
      id = ViewIds.rowTitle;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.rowSubtitle;
      final TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.headerIcon;
      final ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = ViewIds.rowLabel;
      final TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ViewIds.rowValue;
      final TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = ViewIds.rowDetail;
      final TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ViewIds.includedItem;
      final View includedItem = ViewBindings.findChildViewById(rootView, id);
      if (includedItem == null) {
        break missingId;
      }
      // The included view gets its own nested binding, created only once the view lookup has
      // succeeded.
      final AppBarBinding binding_includedItem = AppBarBinding.bind(includedItem);

      // No lookup here: the content layout is the root cast to ConstraintLayout, so it is the same
      // view getRoot returns.
      final ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new ImageHeaderItemBinding((ConstraintLayout) rootView, titleText, subtitleText, iconImage, labelText, valueText, detailText, binding_includedItem, contentLayout);
    }
    // The error path runs only after a break, with id still naming the missing view.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
