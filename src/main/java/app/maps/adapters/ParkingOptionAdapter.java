/*
 * Lists ParkingOption entries as rows with a colored divider, a label and an icon that is visible
 * only on the selected entry. The selection lives in selectedOption, seeded by the constructor. A
 * click stores the new option, calls notifyDataSetChanged so every row rebinds and the old and new
 * rows swap icon visibility, and then informs the listener. Holders are marked non-recyclable at
 * each bind.
 */
package app.maps.adapters;

import kotlin.NoWhenBranchMatchedException;

import checks.NullChecks;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.central.unl.maps.models.ParkingOption;

import app.binding.ParkingOptionItemBinding;

import java.util.List;

public final class ParkingOptionAdapter extends RecyclerView.Adapter {
    private List options;
    /**
     * Never null: the constructor checks it and clicks only assign bound list entries; compared to
     * rows by reference.
     */
    private ParkingOption selectedOption;
    private final OnParkingOptionClickListener listener;

    public ParkingOptionAdapter(List options, ParkingOption selectedOption, OnParkingOptionClickListener listener) {
        super();
        NullChecks.checkParameter(options, "options");
        NullChecks.checkParameter(selectedOption, "selectedOption");
        NullChecks.checkParameter(listener, "listener");
        this.options = options;
        this.selectedOption = selectedOption;
        this.listener = listener;
    }

    @Override
    public ParkingOptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NullChecks.checkParameter(parent, "parent");
        ParkingOptionItemBinding binding = ParkingOptionItemBinding
                .inflate(LayoutInflater.from(parent.getContext()), parent, false);
        NullChecks.checkValue(binding, "inflate(...)");
        return new ParkingOptionHolder(binding);
    }

    public void bindOption(ParkingOptionHolder holder, int position) {
        NullChecks.checkParameter(holder, "holder");
        // Marks this holder non-recyclable, so RecyclerView does not return it to its recycled
        // view pool when it scrolls away.
        holder.setIsRecyclable(false);
        ParkingOption option = (ParkingOption) options.get(position);
        // Passes true only for the entry identical to selectedOption, which drives the icon
        // visibility in bind.
        holder.bind(option, option == selectedOption);
        holder.itemView.setOnClickListener(view -> onOptionClick(this, option, view));
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOption((ParkingOptionHolder) holder, position);
    }

    /**
     * Static helper behind the row lambda; the clicked view is unused.
     */
    private static final void onOptionClick(
            ParkingOptionAdapter adapter,
            ParkingOption option,
            View view) {
        // Selection is stored before the full rebind, so each row's bindOption compares against
        // the new option; the listener is called last, after the rows are invalidated.
        adapter.selectedOption = option;
        adapter.notifyDataSetChanged();
        adapter.listener.onParkingOptionSelected(option);
    }

    /**
     * Static nested holder, so unlike the other adapters' holders it keeps no reference to its
     * adapter.
     */
    public static final class ParkingOptionHolder extends RecyclerView.ViewHolder {
        private final ParkingOptionItemBinding binding;

        public ParkingOptionHolder(ParkingOptionItemBinding binding) {
            super(binding.getRoot());
            NullChecks.checkParameter(binding, "binding");
            this.binding = binding;
        }

        public final void bind(ParkingOption option, boolean selected) {
            NullChecks.checkParameter(option, "option");
            // Each listed option maps to a fixed hex RGB string that Color.parseColor turns into
            // an opaque color int on every bind; any other constant throws
            // NoWhenBranchMatchedException.
            switch (option) {
                case ALL:
                    binding.divider.setBackgroundColor(Color.parseColor("#000000"));
                    break;
                case FACULTY_STAFF:
                    binding.divider.setBackgroundColor(Color.parseColor("#D00000"));
                    break;
                case FACULTY_STAFF_RESERVED:
                    binding.divider.setBackgroundColor(Color.parseColor("#FFA500"));
                    break;
                case STUDENT_RESERVED:
                    binding.divider.setBackgroundColor(Color.parseColor("#EBCF18"));
                    break;
                case RESIDENT_STUDENT:
                    binding.divider.setBackgroundColor(Color.parseColor("#094289"));
                    break;
                case COMMUTER_STUDENT:
                    binding.divider.setBackgroundColor(Color.parseColor("#008000"));
                    break;
                case VISITOR_METERED:
                    binding.divider.setBackgroundColor(Color.parseColor("#C346B4"));
                    break;
                case PERIMETER:
                    binding.divider.setBackgroundColor(Color.parseColor("#990033"));
                    break;
                case GARAGE:
                    binding.divider.setBackgroundColor(Color.parseColor("#D4AF37"));
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            binding.labelText.setText(option.getText());
            // GONE rather than INVISIBLE, so unselected rows give up the icon's space in layout.
            binding.iconImage.setVisibility(selected ? View.VISIBLE : View.GONE);
        }
    }
}
