/*
 * Binds the form screen, a ConstraintLayout holding text inputs with their TextInputLayout
 * containers, labels, a switch, a scroll view and a nested app bar binding. inflate inflates the
 * form layout and passes its root to bind. bind resolves the ids in a fixed order under that root
 * and throws a NullPointerException naming the first missing one. Unlike the sibling bindings, its
 * root local is named formLayout and fills both the root slot and the formLayout field. The app
 * bar binding is built partway through, before the footer and code lookups.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Each input field and its TextInputLayout counterpart, such as nameInput and nameLayout, are
 * found by separate ids and held as separate fields.
 */
public final class FormBinding2 {
    private final ConstraintLayout rootView;
    public final TextInputEditText nameInput;
    public final TextInputLayout nameLayout;
    public final TextInputEditText emailInput;
    public final TextInputLayout emailLayout;
    public final TextView headerText;
    public final TextInputEditText phoneInput;
    public final TextInputLayout phoneLayout;
    public final TextInputEditText addressInput;
    public final TextInputLayout addressLayout;
    public final TextInputEditText cityInput;
    public final TextInputLayout cityLayout;
    /**
     * Same object as rootView, because bind passes its formLayout local into both slots.
     */
    public final ConstraintLayout formLayout;
    public final LinearLayout optionsLayout;
    public final TextView optionsLabel;
    public final SwitchMaterial enabledSwitch;
    public final TextInputEditText noteInput;
    public final TextInputLayout noteLayout;
    public final TextInputEditText extraInput;
    public final TextInputLayout extraLayout;
    public final NestedScrollView scrollView;
    /**
     * Built in bind from the appBar view, before footerLayout, codeInput and codeLayout are looked
     * up.
     */
    public final AppBarBinding includedStatus;
    public final LinearLayout footerLayout;
    public final TextInputEditText codeInput;
    public final TextInputLayout codeLayout;
    /**
     * Private; only bind supplies its 25 arguments, in field declaration order. Many neighbouring
     * parameters share a type, so two swapped arguments would still compile and bind the wrong
     * views.
     */
    private FormBinding2(ConstraintLayout rootView, TextInputEditText nameInput, TextInputLayout nameLayout, TextInputEditText emailInput, TextInputLayout emailLayout, TextView headerText, TextInputEditText phoneInput, TextInputLayout phoneLayout, TextInputEditText addressInput, TextInputLayout addressLayout, TextInputEditText cityInput, TextInputLayout cityLayout, ConstraintLayout formLayout, LinearLayout optionsLayout, TextView optionsLabel, SwitchMaterial enabledSwitch, TextInputEditText noteInput, TextInputLayout noteLayout, TextInputEditText extraInput, TextInputLayout extraLayout, NestedScrollView scrollView, AppBarBinding includedStatus, LinearLayout footerLayout, TextInputEditText codeInput, TextInputLayout codeLayout) { this.rootView = rootView; this.nameInput = nameInput; this.nameLayout = nameLayout; this.emailInput = emailInput; this.emailLayout = emailLayout; this.headerText = headerText; this.phoneInput = phoneInput; this.phoneLayout = phoneLayout; this.addressInput = addressInput; this.addressLayout = addressLayout; this.cityInput = cityInput; this.cityLayout = cityLayout; this.formLayout = formLayout; this.optionsLayout = optionsLayout; this.optionsLabel = optionsLabel; this.enabledSwitch = enabledSwitch; this.noteInput = noteInput; this.noteLayout = noteLayout; this.extraInput = extraInput; this.extraLayout = extraLayout; this.scrollView = scrollView; this.includedStatus = includedStatus; this.footerLayout = footerLayout; this.codeInput = codeInput; this.codeLayout = codeLayout; }
    /**
     * Needs a ConstraintLayout root that contains every id below. Each absent id throws a
     * NullPointerException carrying its resource name, and a view of the wrong class throws
     * ClassCastException at its cast.
     */
    public static FormBinding2 bind(View view) {
        // Each input is looked up just before its layout, e.g. nameInput then nameLayout. When
        // both of a pair are absent, the message names the input id.
        int id = res.ViewIds.nameInput; TextInputEditText nameInput = (TextInputEditText) ViewBindings.findChildViewById(view, id); if (nameInput == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.nameLayout; TextInputLayout nameLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id); if (nameLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.emailInput; TextInputEditText emailInput = (TextInputEditText) ViewBindings.findChildViewById(view, id); if (emailInput == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.emailLayout; TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id); if (emailLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.headerText; TextView headerText = (TextView) ViewBindings.findChildViewById(view, id); if (headerText == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.phoneInput; TextInputEditText phoneInput = (TextInputEditText) ViewBindings.findChildViewById(view, id); if (phoneInput == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.phoneLayout; TextInputLayout phoneLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id); if (phoneLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.addressInput; TextInputEditText addressInput = (TextInputEditText) ViewBindings.findChildViewById(view, id); if (addressInput == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.addressLayout; TextInputLayout addressLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id); if (addressLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.cityInput; TextInputEditText cityInput = (TextInputEditText) ViewBindings.findChildViewById(view, id); if (cityInput == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.cityLayout; TextInputLayout cityLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id); if (cityLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The root cast comes after the eleven name-to-city lookups, so a root that is not a
        // ConstraintLayout is reported only once those all succeed.
        ConstraintLayout formLayout = (ConstraintLayout) view; id = res.ViewIds.optionsLayout; LinearLayout optionsLayout = (LinearLayout) ViewBindings.findChildViewById(view, id); if (optionsLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.optionsLabel; TextView optionsLabel = (TextView) ViewBindings.findChildViewById(view, id); if (optionsLabel == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.enabledSwitch; SwitchMaterial enabledSwitch = (SwitchMaterial) ViewBindings.findChildViewById(view, id); if (enabledSwitch == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.noteInput; TextInputEditText noteInput = (TextInputEditText) ViewBindings.findChildViewById(view, id); if (noteInput == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.noteLayout; TextInputLayout noteLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id); if (noteLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.extraInput; TextInputEditText extraInput = (TextInputEditText) ViewBindings.findChildViewById(view, id); if (extraInput == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.extraLayout; TextInputLayout extraLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id); if (extraLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.scrollView; NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(view, id); if (scrollView == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The app bar is checked only for presence and kept as an untyped View for the nested
        // bind.
        id = res.ViewIds.appBar; View status = ViewBindings.findChildViewById(view, id); if (status == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // Binding the app bar here, before the footer and code lookups, means anything thrown from
        // AppBarBinding.bind appears ahead of a missing footerLayout, codeInput or codeLayout.
        AppBarBinding includedStatus = AppBarBinding.bind(status);
        // The last three lookups follow the same throw-on-null pattern as the rest.
        id = res.ViewIds.footerLayout; LinearLayout footerLayout = (LinearLayout) ViewBindings.findChildViewById(view, id); if (footerLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.codeInput; TextInputEditText codeInput = (TextInputEditText) ViewBindings.findChildViewById(view, id); if (codeInput == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = res.ViewIds.codeLayout; TextInputLayout codeLayout = (TextInputLayout) ViewBindings.findChildViewById(view, id); if (codeLayout == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // formLayout is passed as the first and thirteenth argument, so getRoot() and the
        // formLayout field hold one object.
        return new FormBinding2(formLayout, nameInput, nameLayout, emailInput, emailLayout, headerText, phoneInput, phoneLayout, addressInput, addressLayout, cityInput, cityLayout, formLayout, optionsLayout, optionsLabel, enabledSwitch, noteInput, noteLayout, extraInput, extraLayout, scrollView, includedStatus, footerLayout, codeInput, codeLayout);
    }
    /**
     * Inflates the form layout with attachToRoot false and adds it to parent only when
     * attachToParent is true. parent must then be non-null.
     */
    public static FormBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) { View view = inflater.inflate(res.LayoutIds.form, parent, false); if (attachToParent) parent.addView(view); return bind(view); }
    /**
     * Identical to the formLayout field.
     */
    public ConstraintLayout getRoot() { return rootView; }
}
