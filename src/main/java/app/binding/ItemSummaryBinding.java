/*
 * Exposes nine required children of the item summary layout as public final fields on top of a
 * LinearLayout root. bind resolves them by id in a fixed order and stops at the first missing one
 * with a NullPointerException naming it. inflate builds the layout and calls bind, and the private
 * constructor only stores what bind found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;
import resources.LayoutIds;
import resources.ViewIds;

public final class ItemSummaryBinding {
    private final LinearLayout root;

    public final ImageView arrowImage;

    public final TextView captionText;

    public final ImageView badgeImage;

    public final ImageView iconImage;

    public final TextView footerText;

    public final TextView subtitleText;

    public final TextView titleText;

    public final TextView unitText;

    public final TextView valueText;

    /**
     * Arguments are positional and several share a type, so swapping two TextView or ImageView
     * arguments here or at the call in bind compiles but wires the wrong views to fields. The
     * parameter order also differs from the field declaration order above.
     */
    private ItemSummaryBinding(LinearLayout root, TextView titleText, TextView subtitleText,
            ImageView iconImage, TextView valueText, ImageView arrowImage, TextView unitText,
            ImageView badgeImage, TextView captionText, TextView footerText) {
        this.root = root;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.iconImage = iconImage;
        this.valueText = valueText;
        this.arrowImage = arrowImage;
        this.unitText = unitText;
        this.badgeImage = badgeImage;
        this.captionText = captionText;
        this.footerText = footerText;
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static ItemSummaryBinding bind(View rootView) {
        int id;
        missingId: {
            // id always holds the id of the lookup in progress, so on a break it names the absent
            // view. For example, if the first four are found and summaryArrow is missing, the
            // message names summaryArrow, and the unit, badge, caption and label lookups never
            // run.
            id = ViewIds.summaryTitle;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.summarySubtitle;
            TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ViewIds.summaryIcon;
            ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.summaryValue;
            TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = ViewIds.summaryArrow;
            ImageView arrowImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (arrowImage == null) {
                break missingId;
            }

            id = ViewIds.summaryUnit;
            TextView unitText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (unitText == null) {
                break missingId;
            }

            id = ViewIds.summaryBadge;
            ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (badgeImage == null) {
                break missingId;
            }

            id = ViewIds.summaryCaption;
            TextView captionText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            // footerText comes from the label id, the same id other bindings in this package use
            // for their label or caption text; each lookup only searches below its own root.
            id = ViewIds.label;
            TextView footerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // The LinearLayout cast of the root runs last, so a wrong root type surfaces as
            // ClassCastException only once all nine children exist.
            return new ItemSummaryBinding((LinearLayout) rootView, titleText, subtitleText,
                    iconImage, valueText, arrowImage, unitText, badgeImage, captionText, footerText
            );
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public static ItemSummaryBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached so that its own root is returned. Attaching happens
        // through addView, which needs a non-null parent, and it happens before bind, so a failing
        // bind leaves the view in parent.
        View root = inflater.inflate(LayoutIds.itemSummary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
