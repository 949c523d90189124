/*
 * Binds a small LinearLayout holding an icon and a label. bind finds both by id, throws a
 * NullPointerException naming the first one absent, then casts the root. The inflate overloads
 * inflate the imageText layout and pass it to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class ImageTextBinding {
    private final LinearLayout rootView;
    public final ImageView iconImage;
    public final TextView labelText;
    private ImageTextBinding(LinearLayout rootView, ImageView iconImage, TextView labelText) { this.rootView = rootView; this.iconImage = iconImage; this.labelText = labelText; }
    public static ImageTextBinding bind(View view) {
        int id = res.ViewIds.iconImage; ImageView iconImage = (ImageView) ViewBindings.findChildViewById(view, id); if (iconImage == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.labelText; TextView labelText = (TextView) ViewBindings.findChildViewById(view, id); if (labelText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The root is cast to LinearLayout only after both children are found. A root of another
        // class therefore throws ClassCastException only when neither id is missing.
        return new ImageTextBinding((LinearLayout)view, iconImage, labelText);
    }
    /**
     * Shorthand that passes a null parent and false. Nothing is attached, and the root receives no
     * layout parameters from a parent.
     */
    public static ImageTextBinding inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }
    /**
     * With a non-null parent, layout parameters come from that parent; addView runs only when
     * attachToParent is true.
     */
    public static ImageTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) { View view = inflater.inflate(res.LayoutIds.imageText, parent, false); if (attachToParent) parent.addView(view); return bind(view); }
    public LinearLayout getRoot() { return rootView; }
}
