/*
 * Lists WelcomeEventTag rows and lets the user toggle each tag in or out of a list of selected tag
 * ids; a visible image marks each selected tag. filteredTagIDs is the list the caller passed in
 * and is edited in place, so the caller sees the new selection when
 * TagFilterListener.onFilterChanged fires. Every tap first redraws all rows, then notifies the
 * listener.
 */
package app.lorvebex.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.ImageRowBinding;

import com.melnofen.android.central.unl.lorvebex.models.WelcomeEventTag;

import java.util.List;

/**
 * RecyclerView adapter for Welcome Event tags
 */
public final class WelcomeEventTagAdapter extends RecyclerView.Adapter {
    private List<WelcomeEventTag> tags;
    /**
     * Shared with the caller and changed in place. final fixes only the reference, not the
     * contents.
     */
    private final List<Integer> filteredTagIDs;
    private final TagFilterListener listener;

    public WelcomeEventTagAdapter(List<WelcomeEventTag> tags, List<Integer> filteredTagIDs, TagFilterListener listener) {
        this.tags = tags;
        this.filteredTagIDs = filteredTagIDs;
        this.listener = listener;
    }

    public void bindTag(TagViewHolder holder, int position) {
        // Marks the holder as not recyclable, so RecyclerView does not put it in the pool for
        // reuse at other positions.
        holder.setIsRecyclable(false);
        final WelcomeEventTag tag = tags.get(position);
        // A row counts as selected if its id is in filteredTagIDs at bind time. No selection flag
        // is kept per row.
        holder.bind(tag, filteredTagIDs.contains(tag.getId()));

        holder.itemView.setOnClickListener(v -> {
            handleTagClick(tag);
        });
    }

    /**
     * Toggles the tag. removeIf clears every copy of the id, so a duplicate id is dropped
     * with one tap. Adding appends one copy.
     */
    private void handleTagClick(WelcomeEventTag tag) {
        if (filteredTagIDs.contains(tag.getId())) {
            filteredTagIDs.removeIf(id -> matchesTag(tag, id));
        } else {
            filteredTagIDs.add(tag.getId());
        }

        // A tap changes one tag, but no row index is tracked, so every row is rebound to refresh
        // its mark. This happens before the listener runs.
        notifyDataSetChanged();
        listener.onFilterChanged();
    }

    /**
     * Used by removeIf in handleTagClick. Each stored Integer is unboxed to int and compared with
     * the tag's id.
     */
    private static boolean matchesTag(WelcomeEventTag tag, int tagID) {
        return tagID == tag.getId();
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageRowBinding binding = ImageRowBinding.inflate(
            LayoutInflater.from(parent.getContext()),
            parent,
            false
        );
        return new TagViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindTag((TagViewHolder) holder, position);
    }

    /**
     * View holder for filter tag item
     */
    public static final class TagViewHolder extends RecyclerView.ViewHolder {
        private final ImageRowBinding binding;

        public TagViewHolder(ImageRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(WelcomeEventTag tag, boolean selected) {
            binding.labelText.setText(tag.getName());
            // GONE rather than INVISIBLE, so an unselected row leaves no space for the image.
            binding.imageView.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
