/*
 * Shows a list of WelcomeEvent objects as RecyclerView rows and passes row and button taps to a
 * WelcomeEventActionListener. onCreateViewHolder inflates one MaterialActionRowBinding per holder.
 * onBindViewHolder goes through bindEvent, which fills the row with EventViewHolder.bind and then
 * attaches fresh click handlers. The list is stored by reference and never edited here, so whoever
 * owns it must notify the adapter after changing it. Signature-tagged events get a Signature
 * button whose tap is ignored; all others get a Remove button that reports the event.
 */
package app.lorvebex.ui;

import com.squareup.picasso.Picasso;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.MaterialActionRowBinding;

import com.melnofen.android.central.unl.lorvebex.models.WelcomeEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import resources.ColorIds;
import resources.DrawableIds;

import androidx.core.content.ContextCompat;

/**
 * A RecyclerView adapter for Welcome Events
 */
public final class WelcomeEventAdapter extends RecyclerView.Adapter {
    /**
     * Rows come from this list in order, and getItemCount reads its size on every call.
     */
    private List<WelcomeEvent> events;
    private final WelcomeEventActionListener listener;

    public WelcomeEventAdapter(List<WelcomeEvent> events, WelcomeEventActionListener listener) {
        this.events = events;
        this.listener = listener;
    }

    /**
     * Click listeners are set again on every bind because holders are reused. A row click reads the
     * holder's position at click time, so rows moved up by a removal open their own event.
     */
    public void bindEvent(final EventViewHolder holder, int position) {
        // The event is captured at bind time, so the remove button acts on the event this row
        // showed when it was bound.
        final WelcomeEvent event = events.get(position);
        holder.bind(event);

        holder.itemView.setOnClickListener(v -> {
            // While a removal is pending this can be RecyclerView.NO_POSITION (-1), and that value
            // goes to the listener as is.
            handleItemClick(holder.getBindingAdapterPosition());
        });

        holder.getBinding().actionButton.setOnClickListener(v -> {
            handleRemoveClick(event);
        });
    }

    private void handleItemClick(int position) {
        listener.onItemClicked(position);
    }

    private void handleRemoveClick(WelcomeEvent event) {
        // Signature-tagged events cannot be removed from this list: the tap returns before the
        // listener is called.
        if (event.hasBrwSignatureTag()) {
            return;
        }
        listener.onRemoveRequested(event);
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row itself. The parent is still
        // passed so the row's layout params resolve against it.
        MaterialActionRowBinding binding = MaterialActionRowBinding.inflate(
            LayoutInflater.from(parent.getContext()),
            parent,
            false
        );
        return new EventViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder is the only place holders are created, and it
        // always returns EventViewHolder.
        bindEvent((EventViewHolder) holder, position);
    }

    /**
     * ViewHolder for Welcome Events
     */
    public static final class EventViewHolder extends RecyclerView.ViewHolder {
        private final MaterialActionRowBinding binding;

        public EventViewHolder(MaterialActionRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(WelcomeEvent event) {
            // Clips children to the root's outline, so the image and button stay inside its shape.
            binding.getRoot().setClipToOutline(true);
            // Clears the picture a reused holder kept from its last event, so an event with no
            // image URI does not show someone else's image.
            binding.iconImage.setImageResource(0);

            if (event.getImageUri() != null) {
                Picasso.with(itemView.getContext()).load(event.getImageUri()).into(binding.iconImage);
                binding.iconImage.setAdjustViewBounds(true);
            }

            binding.secondLabel.setText(event.getTitle());

            // The full month name followed by an unpadded day. Locale.US keeps month names and
            // AM/PM in English whatever the device language.
            String startDate = new SimpleDateFormat("MMMM d", Locale.US).format(event.getStart());
            binding.titleText.setText(startDate);

            String startTime = new SimpleDateFormat("hh:mm a", Locale.US).format(event.getStart());
            Date end = event.getEnd();
            // With no end time the label shows only the start, such as "02:30 PM". With an end it
            // reads "02:30 PM - 04:00 PM".
            String endTime = end != null ? new SimpleDateFormat("hh:mm a", Locale.US).format(end) : null;

            String timeString;
            if (endTime != null) {
                timeString = startTime + " - " + endTime;
            } else {
                timeString = startTime;
            }
            binding.firstLabel.setText(timeString);

            // Only the signature tag decides the button's look here. handleRemoveClick checks the
            // same flag, so the label always matches what a tap does.
            if (event.hasBrwSignatureTag()) {
                binding.actionButton.setText("Signature");
                int color = ContextCompat.getColor(itemView.getContext(), ColorIds.SIGNATURE);
                binding.actionButton.setBackgroundColor(color);
                binding.actionButton.setIcon(ContextCompat.getDrawable(itemView.getContext(), DrawableIds.SIGNATURE_ICON));
            } else {
                binding.actionButton.setText("Remove");
                int color = ContextCompat.getColor(itemView.getContext(), ColorIds.REMOVE);
                binding.actionButton.setBackgroundColor(color);
                binding.actionButton.setIcon(ContextCompat.getDrawable(itemView.getContext(), DrawableIds.REMOVE_ICON));
            }
        }

        public final MaterialActionRowBinding getBinding() {
            return this.binding;
        }
    }
}
