package app.maps.adapters;

import M4.n_2;

import a5.q_2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.central.unl.maps.models.MapsOption;

import app.binding.MapsOptionItemBinding;

import drawables.DrawableIds;

import java.util.ArrayList;

/**
 * Shows each maps option as an icon and label row and keeps one row selected, tracked both as an
 * option value and as the holder drawn selected.
 */
public final class MapsOptionAdapter extends RecyclerView.Adapter {
    private final ArrayList mapsOptions;
    private final OnMapsOptionClickListener listener;
    public MapsOption selectedOption;
    private MapsOptionHolder selectedHolder;

    public MapsOptionAdapter(ArrayList mapsOptions, OnMapsOptionClickListener listener) {
        super();
        q_2.f(mapsOptions, "mapsOptions");
        q_2.f(listener, "listener");
        this.mapsOptions = mapsOptions;
        this.listener = listener;
    }

    /**
     * bindOption reads this for every row, so selectedOption should be set before the list first
     * binds.
     */
    public MapsOption getSelectedOption() {
        MapsOption mapsOption = this.selectedOption;
        if (mapsOption != null) {
            return mapsOption;
        }
        q_2.s("selectedOption");
        return null;
    }

    public void setSelectedOption(MapsOption mapsOption) {
        q_2.f(mapsOption, "<set-?>");
        this.selectedOption = mapsOption;
    }

    @Override
    public MapsOptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        q_2.f(parent, "parent");
        MapsOptionItemBinding binding = MapsOptionItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        q_2.e(binding, "inflate(...)");
        return new MapsOptionHolder(binding);
    }

    /**
     * Remembers the holder of the selected option so a later click can clear its look without
     * rebinding the list.
     */
    public void bindOption(MapsOptionHolder holder, int position) {
        q_2.f(holder, "holder");
        Object object = this.mapsOptions.get(position);
        q_2.e(object, "get(...)");
        MapsOption mapsOption = (MapsOption) object;
        // Identity comparison works because MapsOption values are enum constants.
        boolean alreadySelected = mapsOption == getSelectedOption();
        if (alreadySelected) {
            this.selectedHolder = holder;
        }
        holder.bind(mapsOption, alreadySelected);
        holder.itemView.setOnClickListener(view -> onOptionClick(this, holder, mapsOption, view));
    }

    @Override
    public int getItemCount() {
        return this.mapsOptions.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOption((MapsOptionHolder) holder, position);
    }

    private static final void onOptionClick(
            MapsOptionAdapter adapter,
            MapsOptionHolder holder,
            MapsOption option,
            View view) {
        // The old holder is cleared before the new one is marked, so clicking the row that is
        // already selected leaves it selected.
        MapsOptionHolder prevSelection = adapter.selectedHolder;
        if (prevSelection != null) {
            prevSelection.clearSelection();
        }
        holder.setSelectedState();
        adapter.selectedHolder = holder;
        // The stored option is updated before the listener runs, so the listener sees the new
        // value through getSelectedOption.
        adapter.setSelectedOption(option);
        adapter.listener.onMapsOptionSelected(option);
    }

    public final class MapsOptionHolder extends RecyclerView.ViewHolder {
        private final MapsOptionItemBinding binding;

        public MapsOptionHolder(MapsOptionItemBinding binding) {
            super(binding.getRoot());
            q_2.f(binding, "binding");
            this.binding = binding;
        }

        /**
         * Each MapsOption needs a case here; a value without one reaches the default branch and
         * throws.
         */
        public final void bind(MapsOption option, boolean localSelectedOption) {
            q_2.f(option, "option");
            switch (option) {
                case BUILDINGS:
                    binding.optionIcon.setImageResource(DrawableIds.buildings);
                    break;
                case SHUTTLE:
                    binding.optionIcon.setImageResource(DrawableIds.shuttle);
                    break;
                case BIKE_RACKS:
                    binding.optionIcon.setImageResource(DrawableIds.bikeRacks);
                    break;
                case LACTATION_ROOMS:
                    binding.optionIcon.setImageResource(DrawableIds.lactationRooms);
                    break;
                case RESTROOMS:
                    binding.optionIcon.setImageResource(DrawableIds.restrooms);
                    break;
                case PRINTERS:
                    binding.optionIcon.setImageResource(DrawableIds.printers);
                    break;
                case POLICE_STATIONS:
                    binding.optionIcon.setImageResource(DrawableIds.policeStations);
                    break;
                case PARKING:
                    binding.optionIcon.setImageResource(DrawableIds.parking);
                    break;
                default:
                    throw new n_2();
            }
            binding.optionLabel.setText(option.getText());
            // Container and icon selection are always set together, here and in clearSelection and
            // setSelectedState, so all three must stay in step.
            binding.optionContainer.setSelected(localSelectedOption);
            binding.optionIcon.setSelected(localSelectedOption);
        }

        public final void clearSelection() {
            binding.optionContainer.setSelected(false);
            binding.optionIcon.setSelected(false);
        }

        public final void setSelectedState() {
            binding.optionContainer.setSelected(true);
            binding.optionIcon.setSelected(true);
        }
    }
}
