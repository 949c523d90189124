/*
 * Binds the progress_detail layout: a ConstraintLayout root with text, image, button, scroll and
 * progress views plus two nested bindings, ButtonRowBinding for header_bar and AppBarBinding for
 * footer. bind resolves fifteen IDs in order and wraps the two container views in their own
 * bindings as soon as each is found. It then passes everything to the constructor, with the cast
 * root supplying both root and contentLayout. The first missing ID stops the sequence and is
 * reported by resource name in a NullPointerException; inflate creates the view tree and then
 * relies on bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.R;

public final class ProgressDetailBinding {
    @NonNull
    private final ConstraintLayout root;

    /**
     * Bound from detail_title.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Bound from secondary_text.
     */
    @NonNull
    public final TextView subtitleText;

    /**
     * Never a separate view: bind hands in the cast root for both this field and root.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * Bound from badge_image.
     */
    @NonNull
    public final ImageView iconImage;

    /**
     * Bound from caption_text.
     */
    @NonNull
    public final TextView labelText;

    /**
     * Bound from extra_image, while imageView2 below comes from image_view_2.
     */
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final ButtonRowBinding headerBar;

    @NonNull
    public final TextView detailText;

    /**
     * Bound from detail_button.
     */
    @NonNull
    public final Button actionButton;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Found under progress_indicator and typed as the Material library's
     * CircularProgressIndicator.
     */
    @NonNull
    public final CircularProgressIndicator progressIndicator;

    @NonNull
    public final ImageView imageView2;

    @NonNull
    public final TextView textView2;

    /**
     * Bound from note_text.
     */
    @NonNull
    public final TextView textView3;

    @NonNull
    public final AppBarBinding footer;

    private ProgressDetailBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull ConstraintLayout contentLayout,
            @NonNull ImageView iconImage, @NonNull TextView labelText,
            @NonNull ImageView imageView, @NonNull TextView textView,
            @NonNull ButtonRowBinding headerBar, @NonNull TextView detailText,
            @NonNull Button actionButton, @NonNull NestedScrollView scrollView,
            @NonNull CircularProgressIndicator progressIndicator, @NonNull ImageView imageView2,
            @NonNull TextView textView2, @NonNull TextView textView3,
            @NonNull AppBarBinding footer) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.labelText = labelText;
        this.imageView = imageView;
        this.textView = textView;
        this.headerBar = headerBar;
        this.detailText = detailText;
        this.actionButton = actionButton;
        this.scrollView = scrollView;
        this.progressIndicator = progressIndicator;
        this.imageView2 = imageView2;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.footer = footer;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProgressDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the returned view is the layout root; attaching to parent happens
        // only on request, and then parent must be non-null.
        View root = inflater.inflate(R.layout.progress_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProgressDetailBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.detail_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.secondary_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The cast runs after detail_title and secondary_text are found, so a wrong root type
            // surfaces as ClassCastException only when both exist.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.badge_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.caption_text;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.extra_image;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.text_view;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            id = R.id.header_bar;
            View headerBarView = ViewBindings.findChildViewById(rootView, id);
            if (headerBarView == null) {
                break missingId;
            }
            // The header view is wrapped right away, so any exception from ButtonRowBinding.bind
            // escapes before detail_text and the later views are searched.
            ButtonRowBinding headerBar = ButtonRowBinding.bind(headerBarView);

            id = R.id.detail_text;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = R.id.detail_button;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.progress_indicator;
            // A view under progress_indicator that is not a CircularProgressIndicator throws
            // ClassCastException on assignment instead of reaching the missing-ID path.
            CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.image_view_2;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.text_view_2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.note_text;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.footer;
            View footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }
            // Built last, so a failure inside AppBarBinding.bind occurs only once every other view
            // was resolved.
            AppBarBinding footer = AppBarBinding.bind(footerView);

            // Arguments follow the constructor's order exactly. Many neighbours share ImageView or
            // TextView types, so a swapped pair would compile yet bind the wrong views.
            return new ProgressDetailBinding(root, titleText, subtitleText, root, iconImage,
                    labelText, imageView, textView, headerBar, detailText, actionButton,
                    scrollView, progressIndicator, imageView2, textView2, textView3, footer);
        }
        // Example: if scroll_view is missing, the nine lookups before it succeed, with headerBar
        // already built, id holds R.id.scroll_view, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
