/*
 * Binds the constraint_card layout: inflate creates the view tree and bind resolves thirteen child
 * IDs in a fixed order before building the binding. It fails on the first absent ID. The footer
 * child is not stored as a plain view; it is wrapped by AppBarBinding.bind, so this binding nests
 * another one. The root ConstraintLayout is stored twice, as the private root that getRoot returns
 * and as the public contentLayout field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class ConstraintCardBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final Button actionButton;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    /**
     * Always the same object as root, because bind passes the cast root for both constructor
     * arguments.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout linearContent;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final TextView captionText;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final ImageView thumbnailImage;

    @NonNull
    public final TextView priceText;

    /**
     * Filled from the view whose ID is note_text, not from an ID named after this field.
     */
    @NonNull
    public final TextView detailText;

    /**
     * A nested binding built from the footer view rather than a raw view reference.
     */
    @NonNull
    public final AppBarBinding footer;

    private ConstraintCardBinding(@NonNull ConstraintLayout root, @NonNull Button actionButton,
            @NonNull ImageView iconImage, @NonNull TextView titleText,
            @NonNull TextView subtitleText, @NonNull ConstraintLayout contentLayout,
            @NonNull ImageView imageView, @NonNull LinearLayout linearContent,
            @NonNull ImageView badgeImage, @NonNull TextView captionText,
            @NonNull NestedScrollView scrollView, @NonNull ImageView thumbnailImage,
            @NonNull TextView priceText, @NonNull TextView detailText,
            @NonNull AppBarBinding footer) {
        this.root = root;
        this.actionButton = actionButton;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.contentLayout = contentLayout;
        this.imageView = imageView;
        this.linearContent = linearContent;
        this.badgeImage = badgeImage;
        this.captionText = captionText;
        this.scrollView = scrollView;
        this.thumbnailImage = thumbnailImage;
        this.priceText = priceText;
        this.detailText = detailText;
        this.footer = footer;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ConstraintCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so that the returned view is the card's root. When attachToParent is
        // true it is added to parent afterwards, which therefore must be non-null.
        View root = inflater.inflate(R.layout.constraint_card, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintCardBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup assigns id before searching, so a break leaves id naming exactly the view
        // that is missing. Because the lookups run in this order, only the first absent view is
        // reported when several are absent.
        missingId: {
            id = R.id.action_button;
            Button actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The cast sits between lookups. A root of another type therefore throws
            // ClassCastException only after the four views above were found; if one of them is
            // missing, the missing-ID exception comes first.
            ConstraintLayout root = (ConstraintLayout) rootView;

            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.linear_content;
            LinearLayout linearContent = ViewBindings.findChildViewById(rootView, id);
            if (linearContent == null) {
                break missingId;
            }

            id = R.id.badge_image;
            ImageView badgeImage = ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = R.id.caption_text;
            TextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.thumbnail_image;
            ImageView thumbnailImage = ViewBindings.findChildViewById(rootView, id);
            if (thumbnailImage == null) {
                break missingId;
            }

            id = R.id.price_text;
            TextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.note_text;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = R.id.footer;
            // The footer is found as a plain View and only then wrapped. AppBarBinding.bind
            // receives it as its own root, and anything that call throws propagates out of this
            // method unchanged instead of reaching the missing-ID message.
            View footerView = ViewBindings.findChildViewById(rootView, id);
            if (footerView == null) {
                break missingId;
            }
            AppBarBinding footer = AppBarBinding.bind(footerView);

            // Arguments must follow the constructor's parameter order. Several neighbours share a
            // type, such as ImageView or TextView, so a swap would still compile but attach fields
            // to the wrong views.
            return new ConstraintCardBinding(root, actionButton, iconImage, titleText,
                    subtitleText, root, imageView, linearContent, badgeImage, captionText,
                    scrollView, thumbnailImage, priceText, detailText, footer);
        }
        // Example: a layout without price_text passes the first ten lookups, then breaks with id
        // equal to R.id.price_text, and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
