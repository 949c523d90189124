/*
 * Binds a screen with a primary button, a message text, a circular progress indicator and an app
 * bar. inflate inflates the progressButton layout and hands the root to bind. bind resolves each
 * id under the root, throws a NullPointerException naming the first missing one, and builds the
 * nested app bar binding through AppBarBinding.bind. The root is stored both as rootView and as
 * contentLayout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;

public final class ProgressButtonBinding2 {
    private final ConstraintLayout rootView;
    public final Button primaryButton;
    public final TextView messageText;
    public final ConstraintLayout contentLayout;
    public final CircularProgressIndicator progressIndicator;
    public final AppBarBinding includedStatus;
    private ProgressButtonBinding2(ConstraintLayout rootView, Button primaryButton, TextView messageText, ConstraintLayout contentLayout, CircularProgressIndicator progressIndicator, AppBarBinding includedStatus) { this.rootView = rootView; this.primaryButton = primaryButton; this.messageText = messageText; this.contentLayout = contentLayout; this.progressIndicator = progressIndicator; this.includedStatus = includedStatus; }
    /**
     * The view must be a ConstraintLayout containing every id below; a child of the wrong class
     * throws ClassCastException at its cast.
     */
    public static ProgressButtonBinding2 bind(View view) {
        int id = res.ViewIds.primaryButton; Button primaryButton = (Button) ViewBindings.findChildViewById(view, id); if (primaryButton == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.messageText; TextView messageText = (TextView) ViewBindings.findChildViewById(view, id); if (messageText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The root cast comes after the button and message lookups. A missing button or message is
        // therefore reported before a root of the wrong class.
        ConstraintLayout rootView = (ConstraintLayout) view; id = res.ViewIds.progressIndicator; CircularProgressIndicator progressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(view, id); if (progressIndicator == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.appBar; View status = ViewBindings.findChildViewById(view, id); if (status == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // rootView fills both the root slot and the contentLayout slot. AppBarBinding.bind runs
        // last, on a view that has passed its null check.
        return new ProgressButtonBinding2(rootView, primaryButton, messageText, rootView, progressIndicator, AppBarBinding.bind(status));
    }
    /**
     * Inflates with attachToRoot false and calls addView only when attachToParent is true, which
     * then requires a non-null parent.
     */
    public static ProgressButtonBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) { View view = inflater.inflate(res.LayoutIds.progressButton, parent, false); if (attachToParent) parent.addView(view); return bind(view); }
    public ConstraintLayout getRoot() { return rootView; }
}
