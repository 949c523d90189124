/*
 * Shows WelcomeEvent rows whose action button moves each event between added and not added, and
 * reports taps to a WelcomeEventSignupListener. bindEvent fills the row through
 * SignupViewHolder.bind and attaches click handlers. handleSignupClick reads event.isAdded() when
 * the tap happens and switches the button's look before the listener is told. The adapter never
 * changes the event's added state itself, so the next bind redraws the button from whatever
 * isAdded() returns by then. setEvents replaces the whole list and redraws every row.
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
 * A RecyclerView adapter for Welcome Events with signup functionality
 */
public final class WelcomeEventSignupAdapter extends RecyclerView.Adapter {
    /**
     * Not final because setEvents swaps in a new list.
     */
    private List<WelcomeEvent> events;
    private final WelcomeEventSignupListener listener;

    public WelcomeEventSignupAdapter(List<WelcomeEvent> events, WelcomeEventSignupListener listener) {
        this.events = events;
        this.listener = listener;
    }

    /**
     * Unlike WelcomeEventAdapter, the row click sends the position passed to this bind, which the
     * lambda captures, not the holder's position at tap time.
     */
    public void bindEvent(final SignupViewHolder holder, int position) {
        final WelcomeEvent event = events.get(position);
        holder.bind(event);

        holder.itemView.setOnClickListener(v -> {
            handleItemClick(position);
        });

        holder.getBinding().actionButton.setOnClickListener(v -> {
            handleSignupClick(event, holder);
        });
    }

    private void handleItemClick(int position) {
        listener.onItemClicked(position);
    }

    private void handleSignupClick(WelcomeEvent event, SignupViewHolder holder) {
        // Signature events have no toggle. The tap is ignored and the button keeps its Signature
        // look.
        if (event.hasBrwSignatureTag()) {
            return;
        }
        
        // Example: an added event shows Remove. A tap calls updateButtons(false, false), so the
        // button reads Add at once, and then onRemoveRequested. A not-added event goes from Add to
        // Remove and calls onAddRequested. The label changes before the listener runs, so it
        // changes even if the listener does nothing.
        if (event.isAdded()) {
            holder.updateButtons(false, false);
            listener.onRemoveRequested(event);
        } else {
            holder.updateButtons(false, true);
            listener.onAddRequested(event);
        }
    }

    @Override
    public SignupViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MaterialActionRowBinding binding = MaterialActionRowBinding.inflate(
            LayoutInflater.from(parent.getContext()),
            parent,
            false
        );
        return new SignupViewHolder(binding);
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so each button is redrawn from the new
     * events' tag and added state. No per-item diff is done.
     */
    public final void setEvents(List<WelcomeEvent> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns SignupViewHolder.
        bindEvent((SignupViewHolder) holder, position);
    }

    /**
     * ViewHolder for Welcome Events with signup functionality
     */
    public static final class SignupViewHolder extends RecyclerView.ViewHolder {
        private final MaterialActionRowBinding binding;

        public SignupViewHolder(MaterialActionRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(WelcomeEvent event) {
            binding.getRoot().setClipToOutline(true);
            // Clears the image a reused holder kept from its previous event, so an event without
            // an image URI shows none.
            binding.iconImage.setImageResource(0);

            if (event.getImageUri() != null) {
                Picasso.with(itemView.getContext()).load(event.getImageUri()).into(binding.iconImage);
                binding.iconImage.setAdjustViewBounds(true);
            }

            binding.secondLabel.setText(event.getTitle());

            // Locale.US keeps the month name and the AM/PM marker in English.
            String startDate = new SimpleDateFormat("MMMM d", Locale.US).format(event.getStart());
            binding.titleText.setText(startDate);

            String startTime = new SimpleDateFormat("hh:mm a", Locale.US).format(event.getStart());
            Date end = event.getEnd();
            // A null end gives a label with only the start time.
            String endTime = end != null ? new SimpleDateFormat("hh:mm a", Locale.US).format(end) : null;

            String timeString;
            if (endTime != null) {
                timeString = startTime + " - " + endTime;
            } else {
                timeString = startTime;
            }
            binding.firstLabel.setText(timeString);

            // The bound state comes from the event itself, which overrides any label a tap set
            // earlier on this holder.
            updateButtons(event.hasBrwSignatureTag(), event.isAdded());
        }
        
        /**
         * Picks one of three looks. The signature flag takes priority, so a signature event shows
         * Signature whatever isAdded is. bind calls this with the event's current state, and
         * handleSignupClick calls it with the state the tap is moving to.
         */
        public final void updateButtons(boolean isBrwSignature, boolean isAdded) {
            if (isBrwSignature) {
                binding.actionButton.setText("Signature");
                int color = ContextCompat.getColor(itemView.getContext(), ColorIds.SIGNATURE);
                binding.actionButton.setBackgroundColor(color);
                binding.actionButton.setIcon(ContextCompat.getDrawable(itemView.getContext(), DrawableIds.SIGNATURE_ICON));
            } else if (isAdded) {
                binding.actionButton.setText("Remove");
                int color = ContextCompat.getColor(itemView.getContext(), ColorIds.REMOVE);
                binding.actionButton.setBackgroundColor(color);
                binding.actionButton.setIcon(ContextCompat.getDrawable(itemView.getContext(), DrawableIds.REMOVE_ICON));
            } else {
                binding.actionButton.setText("Add");
                int color = ContextCompat.getColor(itemView.getContext(), ColorIds.ADD);
                binding.actionButton.setBackgroundColor(color);
                binding.actionButton.setIcon(ContextCompat.getDrawable(itemView.getContext(), DrawableIds.ADD_ICON));
            }
        }

        public final MaterialActionRowBinding getBinding() {
            return this.binding;
        }
    }
}
