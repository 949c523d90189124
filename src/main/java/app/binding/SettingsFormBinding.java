/*
 * Binds the settings form: a list, a summary text, a toggle switch, four text input fields each
 * with its own input layout, a linear section, a scroll view and a nested app bar, all under a
 * ConstraintLayout root. inflate creates the layout and passes the root to bind. bind looks up
 * each child in a fixed order, throws on the first absent one, and constructs the binding only
 * when every lookup succeeds. The root is stored twice, as root and as container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import res.Ids;
import res.Layouts;

public final class SettingsFormBinding {
    private final ConstraintLayout root;
    public final RecyclerView itemList;
    public final TextView summaryText;
    public final SwitchMaterial toggleSwitch;
    public final TextInputEditText nameInput;
    public final TextInputLayout nameLayout;
    public final TextInputEditText emailInput;
    public final TextInputLayout emailLayout;
    public final ConstraintLayout container;
    public final TextInputEditText phoneInput;
    public final TextInputLayout phoneLayout;
    public final TextInputEditText notesInput;
    public final TextInputLayout notesLayout;
    public final LinearLayout sectionLayout;
    public final NestedScrollView scrollView;
    public final AppBarBinding appBar;

    private SettingsFormBinding(ConstraintLayout root, RecyclerView itemList, TextView summaryText,
                               SwitchMaterial toggleSwitch, TextInputEditText nameInput, TextInputLayout nameLayout,
                               TextInputEditText emailInput, TextInputLayout emailLayout, ConstraintLayout container,
                               TextInputEditText phoneInput, TextInputLayout phoneLayout,
                               TextInputEditText notesInput, TextInputLayout notesLayout,
                               LinearLayout sectionLayout, NestedScrollView scrollView, AppBarBinding appBar) {
        this.root = root;
        this.itemList = itemList;
        this.summaryText = summaryText;
        this.toggleSwitch = toggleSwitch;
        this.nameInput = nameInput;
        this.nameLayout = nameLayout;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.container = container;
        this.phoneInput = phoneInput;
        this.phoneLayout = phoneLayout;
        this.notesInput = notesInput;
        this.notesLayout = notesLayout;
        this.sectionLayout = sectionLayout;
        this.scrollView = scrollView;
        this.appBar = appBar;
    }

    public static SettingsFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent gives the inflated root its layout params; attachment waits for the next
        // line, so it happens at most once.
        final View root = inflater.inflate(Layouts.settingsForm, parent, false);
        // attachToParent true with a null parent throws NullPointerException from addView.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static SettingsFormBinding bind(View rootView) {
        // Each lookup uses findChildViewById, which searches the root's children and their
        // subtrees but never matches the root itself, so an id placed on the root counts as
        // absent.
        RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, Ids.settingsItemList);
        if (itemList == null) missing(rootView, Ids.settingsItemList);

        TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, Ids.summaryText);
        if (summaryText == null) missing(rootView, Ids.summaryText);

        SwitchMaterial toggleSwitch = (SwitchMaterial) ViewBindings.findChildViewById(rootView, Ids.toggleSwitch);
        if (toggleSwitch == null) missing(rootView, Ids.toggleSwitch);

        // Each edit text and its TextInputLayout are separate lookups with separate ids; the edit
        // text is checked first, so if both are absent the message names the edit text id.
        TextInputEditText nameInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, Ids.settingsNameInput);
        if (nameInput == null) missing(rootView, Ids.settingsNameInput);

        TextInputLayout nameLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, Ids.settingsNameLayout);
        if (nameLayout == null) missing(rootView, Ids.settingsNameLayout);

        TextInputEditText emailInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, Ids.settingsEmailInput);
        if (emailInput == null) missing(rootView, Ids.settingsEmailInput);

        TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, Ids.settingsEmailLayout);
        if (emailLayout == null) missing(rootView, Ids.settingsEmailLayout);

        // Casting after seven lookups means a root that is a ViewGroup but not a ConstraintLayout
        // passes those checks and then fails here with ClassCastException.
        ConstraintLayout container = (ConstraintLayout) rootView;

        TextInputEditText phoneInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, Ids.phoneInput);
        if (phoneInput == null) missing(rootView, Ids.phoneInput);

        TextInputLayout phoneLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, Ids.phoneLayout);
        if (phoneLayout == null) missing(rootView, Ids.phoneLayout);

        TextInputEditText notesInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, Ids.notesInput);
        if (notesInput == null) missing(rootView, Ids.notesInput);

        TextInputLayout notesLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, Ids.notesLayout);
        if (notesLayout == null) missing(rootView, Ids.notesLayout);

        LinearLayout sectionLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, Ids.sectionLayout);
        if (sectionLayout == null) missing(rootView, Ids.sectionLayout);

        // Ids.scrollView is also used by DetailScreenBinding, and Ids.appBar by every screen
        // binding here; each binding searches only under its own root, so the shared ids resolve
        // within this layout.
        NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, Ids.scrollView);
        if (scrollView == null) missing(rootView, Ids.scrollView);

        View appBarView = ViewBindings.findChildViewById(rootView, Ids.appBar);
        if (appBarView == null) missing(rootView, Ids.appBar);
        // AppBarBinding.bind casts the found view to AppBarLayout and needs its toolbar, so an app
        // bar that lacks a toolbar still fails, naming the toolbar id.
        AppBarBinding appBar = AppBarBinding.bind(appBarView);

        // container is passed as both the first and the ninth argument, so getRoot and the
        // container field return the same view.
        return new SettingsFormBinding(container, itemList, summaryText, toggleSwitch, nameInput,
                nameLayout, emailInput, emailLayout, container, phoneInput, phoneLayout,
                notesInput, notesLayout, sectionLayout, scrollView, appBar);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    // Fails for a required child view that is absent from the layout.
    private static void missing(View rootView, int id) {
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
