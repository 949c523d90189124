/*
 * Binds a form screen whose root is a ConstraintLayout to typed references for its rows, frame,
 * texts, avatar, list, progress bar, input field with its layout, scroll view, submit button and
 * one nested footer binding. Callers either call inflate, which inflates the form layout,
 * optionally adds it to a parent and then binds it, or call bind directly on a tree they already
 * have. bind checks nineteen children one after another and builds the object only if every one is
 * present. The first missing child stops the search, and its id is reported in a
 * NullPointerException. Once built, an instance is only a set of final references.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import res.LayoutIds;
import res.ViewIds;

public final class FormBinding {
    /**
     * Private, but exposed through getRoot; the public content field points to the same object.
     */
    private final ConstraintLayout rootView;
    public final LinearLayout formRow;
    public final FrameLayout frame;
    public final TextView titleText;
    public final TextView subtitleText;
    public final LinearLayout actionRow;
    public final ImageView avatar;
    public final TextView nameText;
    public final RecyclerView list;
    /**
     * Filled from the root cast to ConstraintLayout rather than from a lookup, so it always equals
     * getRoot().
     */
    public final ConstraintLayout content;
    public final ProgressBar progress;
    public final TextView errorText;
    public final LinearLayout inputRow;
    /**
     * Comes from its own id lookup, not from inputLayout; the two are found independently.
     */
    public final TextInputEditText input;
    public final TextInputLayout inputLayout;
    public final TextView hintText;
    public final LinearLayout buttonRow;
    public final NestedScrollView scrollView;
    public final MaterialButton submitButton;
    public final LinearLayout footerRow;
    /**
     * The only nested binding in this class; AppBarBinding.bind builds it from the child with id
     * ViewIds.footer.
     */
    public final AppBarBinding footer;

    /**
     * Private, so the only instances are those bind creates after every view lookup has succeeded.
     * It stores its arguments without checking them.
     */
    private FormBinding(ConstraintLayout rootView, LinearLayout formRow, FrameLayout frame, TextView titleText,
            TextView subtitleText, LinearLayout actionRow, ImageView avatar, TextView nameText, RecyclerView list,
            ConstraintLayout content, ProgressBar progress, TextView errorText, LinearLayout inputRow,
            TextInputEditText input, TextInputLayout inputLayout, TextView hintText, LinearLayout buttonRow,
            NestedScrollView scrollView, MaterialButton submitButton, LinearLayout footerRow, AppBarBinding footer) {
        this.rootView = rootView;
        this.formRow = formRow;
        this.frame = frame;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionRow = actionRow;
        this.avatar = avatar;
        this.nameText = nameText;
        this.list = list;
        this.content = content;
        this.progress = progress;
        this.errorText = errorText;
        this.inputRow = inputRow;
        this.input = input;
        this.inputLayout = inputLayout;
        this.hintText = hintText;
        this.buttonRow = buttonRow;
        this.scrollView = scrollView;
        this.submitButton = submitButton;
        this.footerRow = footerRow;
        this.footer = footer;
    }

    @NonNull
    public static FormBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup and not after a miss, so after the nest it names the
        // child that was absent. For example, if every child through scrollView is found but no
        // ViewIds.submitButton child exists, the exception names that id, and footerRow and footer
        // are never searched.
        int id = ViewIds.formRow;
        // findChildViewById looks only below the root, not at the root itself, and returns null
        // when no child has the id. Each cast throws ClassCastException if the matching view has a
        // different type.
        LinearLayout formRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (formRow != null) {
            id = ViewIds.frame;
            FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (frame != null) {
                // Some field names differ from their ids: titleText uses ViewIds.formTitle,
                // subtitleText uses ViewIds.formSubtitle, and list uses ViewIds.formList.
                id = ViewIds.formTitle;
                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = ViewIds.formSubtitle;
                    TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (subtitleText != null) {
                        id = ViewIds.actionRow;
                        LinearLayout actionRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                        if (actionRow != null) {
                            id = ViewIds.avatar;
                            ImageView avatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (avatar != null) {
                                id = ViewIds.nameText;
                                TextView nameText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (nameText != null) {
                                    id = ViewIds.formList;
                                    RecyclerView list = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                    if (list != null) {
                                        // The root is cast here, before the remaining eleven
                                        // lookups. A root of another type therefore throws
                                        // ClassCastException at this point, even if progress and
                                        // the views after it exist.
                                        ConstraintLayout content = (ConstraintLayout) rootView;
                                        id = ViewIds.progress;
                                        ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
                                        if (progress != null) {
                                            id = ViewIds.errorText;
                                            TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (errorText != null) {
                                                id = ViewIds.inputRow;
                                                LinearLayout inputRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (inputRow != null) {
                                                    id = ViewIds.input;
                                                    // The cast requires the view with this id to be a
                                                    // TextInputEditText; a plain EditText with the same
                                                    // id fails the cast, not the null check.
                                                    TextInputEditText input = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
                                                    if (input != null) {
                                                        id = ViewIds.inputLayout;
                                                        // Looked up independently of input. Both must be
                                                        // present, whatever nesting the layout uses.
                                                        TextInputLayout inputLayout = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
                                                        if (inputLayout != null) {
                                                            id = ViewIds.hintText;
                                                            TextView hintText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (hintText != null) {
                                                                id = ViewIds.buttonRow;
                                                                LinearLayout buttonRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (buttonRow != null) {
                                                                    id = ViewIds.scrollView;
                                                                    NestedScrollView scrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (scrollView != null) {
                                                                        id = ViewIds.submitButton;
                                                                        // The cast requires a MaterialButton, so the
                                                                        // Material Components library must supply this view.
                                                                        MaterialButton submitButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
                                                                        if (submitButton != null) {
                                                                            id = ViewIds.footerRow;
                                                                            LinearLayout footerRow = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                            if (footerRow != null) {
                                                                                // Footer comes last, so a layout that lacks only the
                                                                                // footer still runs all eighteen earlier lookups
                                                                                // before it fails.
                                                                                id = ViewIds.footer;
                                                                                View footerView = ViewBindings.findChildViewById(rootView, id);
                                                                                if (footerView != null) {
                                                                                    // Nothing here catches exceptions, so anything
                                                                                    // AppBarBinding.bind throws passes straight out
                                                                                    // instead of producing the missing-view message.
                                                                                    AppBarBinding footer = AppBarBinding.bind(footerView);
                                                                                    // Reached only after all nineteen lookups returned
                                                                                    // views. The root is cast a second time for
                                                                                    // rootView.
                                                                                    return new FormBinding((ConstraintLayout) rootView,
                                                                                            formRow,
                                                                                            frame,
                                                                                            titleText,
                                                                                            subtitleText,
                                                                                            actionRow,
                                                                                            avatar,
                                                                                            nameText,
                                                                                            list,
                                                                                            content,
                                                                                            progress,
                                                                                            errorText,
                                                                                            inputRow,
                                                                                            input,
                                                                                            inputLayout,
                                                                                            hintText,
                                                                                            buttonRow,
                                                                                            scrollView,
                                                                                            submitButton,
                                                                                            footerRow,
                                                                                            footer);
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any if fails. getResourceName turns the saved numeric id into a resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see a NullPointerException for a missing view, not a dedicated exception type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but attachToRoot false lets the inflater build layout params
        // suited to parent while leaving the view unattached.
        View root = inflater.inflate(LayoutIds.form, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws
            // NullPointerException. The add happens before bind, so if bind fails, the view
            // remains in parent.
            parent.addView(root);
        }
        // If bind throws, no binding is returned even though the tree has been inflated.
        return bind(root);
    }

    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same root that bind received, already cast.
        return rootView;
    }
}
