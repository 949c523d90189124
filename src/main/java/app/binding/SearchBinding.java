/*
 * Gives typed access to the search layout: the text input and its layout, the results list, a
 * circular progress indicator and the app bar. inflate builds the layout from LayoutIds.search and
 * passes it to bind. bind casts the root to ConstraintLayout, looks up the five children in a
 * fixed order, and wraps the app bar in an AppBarBinding. The cast root is exposed through getRoot
 * and also as container. A missing child ends in a NullPointerException that names its resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * View binding for the {@code LayoutIds.search} layout.
 */
public final class SearchBinding {
    @NonNull
    private final ConstraintLayout rootView;
  
    @NonNull
    public final AppBarBinding included;
  
    @NonNull
    public final ConstraintLayout container;
  
    /**
     * The RecyclerView found under ViewIds.search_results.
     */
    @NonNull
    public final RecyclerView recyclerView;
  
    /**
     * Found under ViewIds.search_input_layout, separately from searchInput, which has its own id.
     */
    @NonNull
    public final TextInputLayout inputLayout;
  
    @NonNull
    public final TextInputEditText searchInput;
  
    /**
     * Found under ViewIds.search_progress; it is exposed as CircularProgressIndicator so callers
     * get its typed API.
     */
    @NonNull
    public final CircularProgressIndicator progressIndicator;
  
    /**
     * Private; bind reaches it only after all five lookups succeed, so no public field is null.
     */
    private SearchBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarBinding included,
          @NonNull ConstraintLayout container, @NonNull RecyclerView recyclerView,
          @NonNull TextInputLayout inputLayout, @NonNull TextInputEditText searchInput,
          @NonNull CircularProgressIndicator progressIndicator) {
        this.rootView = rootView;
        this.included = included;
        this.container = container;
        this.recyclerView = recyclerView;
        this.inputLayout = inputLayout;
        this.searchInput = searchInput;
        this.progressIndicator = progressIndicator;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
    
    @NonNull
    public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
          boolean attachToParent) {
        // parent only supplies layout params here; attaching happens below when attachToParent is
        // true, and then parent must be non-null.
        View root = inflater.inflate(LayoutIds.search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    @NonNull
    public static SearchBinding bind(@NonNull View rootView) {
        // Every failed lookup leaves the block with the id of the missing view.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root of the wrong type fails with
            // ClassCastException even when all children exist.
            ConstraintLayout container = (ConstraintLayout) rootView;
    
            // The lookup order is input, input layout, results, progress, app bar. If both the
            // input layout and the progress indicator are missing, only
            // ViewIds.search_input_layout is named.
            id = ViewIds.search_input;
            TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }
    
            id = ViewIds.search_input_layout;
            TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
            if (inputLayout == null) {
                break missingId;
            }
    
            id = ViewIds.search_results;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
    
            id = ViewIds.search_progress;
            CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }
    
            id = ViewIds.app_bar;
            View included = ViewBindings.findChildViewById(rootView, id);
            if (included == null) {
                break missingId;
            }
            // The found view goes through AppBarBinding.bind, and the resulting binding, not the
            // view, becomes included.
            AppBarBinding binding_included = AppBarBinding.bind(included);
    
            return new SearchBinding((ConstraintLayout) rootView, binding_included, container, recyclerView,
                inputLayout, searchInput, progressIndicator);
        }
        // Only a break reaches this line, so id is the lookup that returned null; its resource
        // name makes up the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
