/*
 * Gives typed access to a ConstraintLayout-rooted form with four numbered buttons, five text
 * views, the root as content layout, a NestedScrollView, primary and secondary buttons, and an
 * included app bar. inflate creates the view tree and always finishes by calling bind, and bind
 * can also wrap a root inflated by other code. bind searches for each required child in a fixed
 * order and throws a NullPointerException naming the first ID it cannot find. A returned binding
 * therefore holds only non-null views, and the nested app bar binding is built only from a view
 * that was found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.button.MaterialButton;

import app.LayoutIds;
import app.ViewIds;
import androidx.viewbinding.ViewBindings;

public final class ScrollableButtonFormBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton firstButton;

  public final MaterialButton secondButton;

  public final MaterialButton thirdButton;

  public final MaterialButton fourthButton;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView bodyText;

  public final TextView captionText;

  public final TextView footerText;

  public final ConstraintLayout contentLayout;

  public final NestedScrollView scrollView;

  public final MaterialButton primaryButton;

  public final MaterialButton secondaryButton;

  public final AppBarBinding includedItem;

  private ScrollableButtonFormBinding(final ConstraintLayout rootView,
      final MaterialButton firstButton, final MaterialButton secondButton,
      final MaterialButton thirdButton, final MaterialButton fourthButton,
      final TextView titleText, final TextView subtitleText,
      final TextView bodyText, final TextView captionText,
      final TextView footerText, final ConstraintLayout contentLayout,
      final NestedScrollView scrollView, final MaterialButton primaryButton,
      final MaterialButton secondaryButton,
      final AppBarBinding includedItem) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.fourthButton = fourthButton;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.bodyText = bodyText;
    this.captionText = captionText;
    this.footerText = footerText;
    this.contentLayout = contentLayout;
    this.scrollView = scrollView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.includedItem = includedItem;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ScrollableButtonFormBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // The inflater is always told not to attach, so the parent only shapes layout params; the root
    // is added to parent afterwards only for attachToParent true, which then needs a non-null
    // parent.
    final View root = inflater.inflate(LayoutIds.scrollableButtonForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ScrollableButtonFormBinding bind(final View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break out of this block leaves id
    // naming the first missing view. For example, if the caption view is absent, id is
    // ViewIds.formCaption at the break; the four buttons and three text views before it were
    // found, and nothing after it is looked up.
    missingId: {
      id = ViewIds.formButtonOne;
      final MaterialButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ViewIds.formButtonTwo;
      final MaterialButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = ViewIds.formButtonThree;
      final MaterialButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = ViewIds.formButtonFour;
      final MaterialButton fourthButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthButton == null) {
        break missingId;
      }

      id = ViewIds.formTitle;
      final TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ViewIds.formSubtitle;
      final TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ViewIds.formBody;
      final TextView bodyText = ViewBindings.findChildViewById(rootView, id);
      if (bodyText == null) {
        break missingId;
      }

      id = ViewIds.formCaption;
      final TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ViewIds.formFooter;
      final TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The content layout is the root cast to ConstraintLayout, done before the scroll view
      // lookup, so a root of another type raises ClassCastException before the remaining views are
      // checked.
      final ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ViewIds.formScroll;
      final NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ViewIds.formPrimaryButton;
      final MaterialButton primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ViewIds.formSecondaryButton;
      final MaterialButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ViewIds.includedItem;
      final View includedItem = ViewBindings.findChildViewById(rootView, id);
      if (includedItem == null) {
        break missingId;
      }
      // The included view is wrapped in its own binding only after its lookup succeeded, so the
      // nested binding never starts from null.
      final AppBarBinding binding_includedItem = AppBarBinding.bind(includedItem);

      // The argument order must match the constructor's parameter order; the root fills both
      // rootView and, through the earlier cast, contentLayout.
      return new ScrollableButtonFormBinding((ConstraintLayout) rootView, firstButton, secondButton, thirdButton, fourthButton, titleText, subtitleText, bodyText, captionText, footerText, contentLayout, scrollView, primaryButton, secondaryButton, binding_includedItem);
    }
    // Reached only through a break, with id still holding the ID whose lookup returned null.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
