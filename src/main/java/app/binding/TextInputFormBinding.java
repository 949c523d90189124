/*
 * Binds a form with name and email inputs, each paired with its TextInputLayout, plus a hint text,
 * a list and a nested app bar under a ConstraintLayout root. inflate creates the layout and calls
 * bind with its root. bind checks children in a fixed order, throws on the first absent id, and
 * wraps the app bar in an AppBarBinding. The root is kept as both root and formContainer.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import res.Ids;
import res.Layouts;

public final class TextInputFormBinding {
    private final ConstraintLayout root;
    public final TextInputEditText nameInput;
    public final TextInputLayout nameLayout;
    public final TextView hintText;
    public final ConstraintLayout formContainer;
    public final RecyclerView itemList;
    public final TextInputEditText emailInput;
    public final TextInputLayout emailLayout;
    public final AppBarBinding appBar;

    private TextInputFormBinding(ConstraintLayout root, TextInputEditText nameInput,
                                TextInputLayout nameLayout, TextView hintText,
                                ConstraintLayout formContainer, RecyclerView itemList,
                                TextInputEditText emailInput, TextInputLayout emailLayout, AppBarBinding appBar) {
        this.root = root;
        this.nameInput = nameInput;
        this.nameLayout = nameLayout;
        this.hintText = hintText;
        this.formContainer = formContainer;
        this.itemList = itemList;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.appBar = appBar;
    }

    public static TextInputFormBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens once, below, and only
        // when requested.
        final View root = inflater.inflate(Layouts.textInputForm, parent, false);
        // A null parent with attachToParent true throws NullPointerException from addView.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    public static TextInputFormBinding bind(View rootView) {
        // The edit text is checked before its layout, so with both absent the message names the
        // input id; the same order holds for the email pair.
        TextInputEditText nameInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, Ids.formNameInput);
        if (nameInput == null) missing(rootView, Ids.formNameInput);

        TextInputLayout nameLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, Ids.formNameLayout);
        if (nameLayout == null) missing(rootView, Ids.formNameLayout);

        TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, Ids.hintText);
        if (hintText == null) missing(rootView, Ids.hintText);

        // Casting after three lookups means a root of another ViewGroup type with those children
        // present fails here with ClassCastException.
        ConstraintLayout formContainer = (ConstraintLayout) rootView;

        RecyclerView itemList = (RecyclerView) ViewBindings.findChildViewById(rootView, Ids.formItemList);
        if (itemList == null) missing(rootView, Ids.formItemList);

        TextInputEditText emailInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, Ids.formEmailInput);
        if (emailInput == null) missing(rootView, Ids.formEmailInput);

        TextInputLayout emailLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, Ids.formEmailLayout);
        if (emailLayout == null) missing(rootView, Ids.formEmailLayout);

        // The nested app bar becomes an AppBarBinding, whose bind casts the view and requires its
        // toolbar.
        View appBarView = ViewBindings.findChildViewById(rootView, Ids.appBar);
        if (appBarView == null) missing(rootView, Ids.appBar);
        AppBarBinding appBar = AppBarBinding.bind(appBarView);

        // formContainer is passed as root and as formContainer, so getRoot and that field return
        // one view.
        return new TextInputFormBinding(formContainer, nameInput, nameLayout, hintText,
                formContainer, itemList, emailInput, emailLayout, appBar);
    }

    public ConstraintLayout getRoot() {
        return root;
    }

    // Fails for a required child view that is absent from the layout.
    private static void missing(View rootView, int id) {
        // getResourceName throws Resources.NotFoundException for an id unknown to the resources,
        // so that exception would surface instead of the NullPointerException.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
