/*
 * Binds a LinearLayout row of five text views. bind resolves the five ids in order under the given
 * root and throws a NullPointerException naming the first one missing. The inflate overloads
 * inflate the itemSummary layout and pass its root to bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

public final class ItemSummaryBinding2 {
    private final LinearLayout rootView;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;
    public final TextView fourthText;
    public final TextView fifthText;
    private ItemSummaryBinding2(LinearLayout rootView, TextView firstText, TextView secondText, TextView thirdText, TextView fourthText, TextView fifthText) { this.rootView = rootView; this.firstText = firstText; this.secondText = secondText; this.thirdText = thirdText; this.fourthText = fourthText; this.fifthText = fifthText; }
    /**
     * Takes a LinearLayout root. A root of another class fails the final cast with
     * ClassCastException, but only after all five lookups have succeeded.
     */
    public static ItemSummaryBinding2 bind(View view) {
        int id = res.ViewIds.firstText; TextView firstText = (TextView) ViewBindings.findChildViewById(view, id); if (firstText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.secondText; TextView secondText = (TextView) ViewBindings.findChildViewById(view, id); if (secondText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.thirdText; TextView thirdText = (TextView) ViewBindings.findChildViewById(view, id); if (thirdText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.fourthText; TextView fourthText = (TextView) ViewBindings.findChildViewById(view, id); if (fourthText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // fifthText is read from the labelText id, the same id ImageTextBinding and DetailBinding
        // use. Each lookup is confined to the subtree of the view passed in, so other layouts
        // reusing the id are not matched.
        id = res.ViewIds.labelText; TextView fifthText = (TextView) ViewBindings.findChildViewById(view, id); if (fifthText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // With no nested bindings, the root cast is the only step after the lookups.
        return new ItemSummaryBinding2((LinearLayout)view, firstText, secondText, thirdText, fourthText, fifthText);
    }
    /**
     * Passes a null parent and false to the three-argument form, so the row is returned unattached
     * and without parent layout parameters.
     */
    public static ItemSummaryBinding2 inflate(LayoutInflater inflater) { return inflate(inflater, null, false); }
    /**
     * parent must be non-null when attachToParent is true, since addView is called on it.
     */
    public static ItemSummaryBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) { View view = inflater.inflate(res.LayoutIds.itemSummary, parent, false); if (attachToParent) parent.addView(view); return bind(view); }
    public LinearLayout getRoot() { return rootView; }
}
