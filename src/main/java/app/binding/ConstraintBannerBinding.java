/*
 * Holds typed references to the views of the constraint_banner layout, so callers reach them
 * through fields instead of repeated lookups. A caller either calls inflate, which builds the view
 * tree and then calls bind, or passes an already inflated view straight to bind. bind searches for
 * eight required children in a fixed order, casts the root to ConstraintLayout and hands
 * everything to the private constructor. The first child it cannot find ends the search with a
 * NullPointerException naming that ID.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import app.R;

public final class ConstraintBannerBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View dividerTop;

    @NonNull
    public final View dividerBottom;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    @NonNull
    public final TextView thirdLabel;

    private ConstraintBannerBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText,
            @NonNull View dividerTop, @NonNull View dividerBottom,
            @NonNull LinearLayout linearLayout, @NonNull ImageView iconImage,
            @NonNull TextView firstLabel, @NonNull TextView secondLabel,
            @NonNull TextView thirdLabel) {
        this.root = root;
        this.titleText = titleText;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
        this.linearLayout = linearLayout;
        this.iconImage = iconImage;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ConstraintBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach set to false, so the returned view is the banner's
        // own root rather than parent, which bind needs. parent still supplies layout parameters.
        // It is attached only on request afterwards, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.constraint_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConstraintBannerBinding bind(@NonNull View rootView) {
        // id lives outside the labeled block so that after any break it still holds the ID whose
        // lookup just failed.
        int id;
        missingId: {
            id = R.id.banner_title;
            // ViewBindings.findChildViewById searches inside rootView's children and returns null
            // when nothing matches; rootView itself is never a match, which is why the root is
            // cast rather than looked up.
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.divider_top;
            View dividerTop = ViewBindings.findChildViewById(rootView, id);
            if (dividerTop == null) {
                break missingId;
            }

            id = R.id.divider_bottom;
            View dividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottom == null) {
                break missingId;
            }

            id = R.id.linear_layout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            // Example: if banner_icon is absent, the four lookups above succeed, id is set to
            // R.id.banner_icon, this check breaks out, and the thrown message ends with that ID's
            // resource name.
            id = R.id.banner_icon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = R.id.first_label;
            TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = R.id.second_label;
            TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = R.id.third_label;
            TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
            if (thirdLabel == null) {
                break missingId;
            }

            return new ConstraintBannerBinding((ConstraintLayout) rootView, titleText, dividerTop, dividerBottom, linearLayout, iconImage, firstLabel, secondLabel, thirdLabel);
        }
        // Reached only through a break; getResourceName turns the failed ID into its full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
