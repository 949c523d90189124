/*
 * Wraps an AppBarLayout root and the MaterialToolbar found beneath it, so that screens which
 * include an app bar can reach the toolbar through a typed field; the other screen bindings here
 * call bind on their nested app bar view.
 */
package app.binding;

import android.view.View;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;

import res.Ids;

public final class AppBarBinding {
    private final AppBarLayout root;
    public final MaterialToolbar toolbar;

    private AppBarBinding(AppBarLayout root, MaterialToolbar toolbar) {
        this.root = root;
        this.toolbar = toolbar;
    }

    public static AppBarBinding bind(View rootView) {
        // findChildViewById searches the root's children and their subtrees, so a root that is not
        // a ViewGroup yields null here.
        MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(rootView, Ids.toolbar);
        if (toolbar == null) missing(rootView, Ids.toolbar);
        return new AppBarBinding((AppBarLayout) rootView, toolbar);
    }

    // Fails for a required child view that is absent from the layout.
    private static void missing(View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
