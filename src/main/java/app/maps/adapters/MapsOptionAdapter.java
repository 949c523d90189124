/*
 * Shows MapsOption entries as icon-and-label rows and keeps exactly one selected option.
 * setSelectedOption must be called before the first bind, because bindOption reads
 * getSelectedOption, which throws while the option is unset. A click goes through onOptionClick,
 * which directly clears the previously selected holder's look, marks the tapped holder, stores the
 * option and then notifies the listener. No notifyDataSetChanged is issued on selection, so the
 * remembered selectedHolder is what keeps only one row highlighted.
 */
package app.maps.adapters;

import kotlin.NoWhenBranchMatchedException;

import checks.NullChecks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.central.unl.maps.models.MapsOption;

import app.binding.MapsOptionItemBinding;

import drawables.DrawableIds;

import java.util.ArrayList;

public final class MapsOptionAdapter extends RecyclerView.Adapter {
    private final ArrayList mapsOptions;
    private final OnMapsOptionClickListener listener;
    /**
     * Null until setSelectedOption runs; reading it through getSelectedOption before then throws.
     */
    public MapsOption selectedOption;
    /**
     * Holder currently drawn as selected, so a later click can unselect that row without rebinding
     * the list; null until the selected option is bound or clicked.
     */
    private MapsOptionHolder selectedHolder;

    public MapsOptionAdapter(ArrayList mapsOptions, OnMapsOptionClickListener listener) {
        super();
        NullChecks.checkParameter(mapsOptions, "mapsOptions");
        NullChecks.checkParameter(listener, "listener");
        this.mapsOptions = mapsOptions;
        this.listener = listener;
    }

    /**
     * Returns the stored option or throws UninitializedPropertyAccessException when it is null;
     * the trailing return is never reached because the throw always exits.
     */
    public MapsOption getSelectedOption() {
        MapsOption mapsOption = this.selectedOption;
        if (mapsOption != null) {
            return mapsOption;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("selectedOption");
        return null;
    }

    public void setSelectedOption(MapsOption mapsOption) {
        NullChecks.checkParameter(mapsOption, "<set-?>");
        this.selectedOption = mapsOption;
    }

    @Override
    public MapsOptionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NullChecks.checkParameter(parent, "parent");
        MapsOptionItemBinding binding = MapsOptionItemBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        NullChecks.checkValue(binding, "inflate(...)");
        return new MapsOptionHolder(binding);
    }

    public void bindOption(MapsOptionHolder holder, int position) {
        NullChecks.checkParameter(holder, "holder");
        Object object = this.mapsOptions.get(position);
        NullChecks.checkValue(object, "get(...)");
        MapsOption mapsOption = (MapsOption) object;
        // Compares by reference; for enum constants this matches equality. Requires selectedOption
        // to be set, or binding throws.
        boolean alreadySelected = mapsOption == getSelectedOption();
        // Remembers the holder showing the selected option, so a later click can clear that exact
        // row's highlight.
        if (alreadySelected) {
            this.selectedHolder = holder;
        }
        holder.bind(mapsOption, alreadySelected);
        // The lambda captures both this holder and its option, so the click handler can update
        // this row directly.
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
        // Order matters: clear the old highlight first, then set the new one, so tapping the
        // already selected row leaves it highlighted.
        MapsOptionHolder prevSelection = adapter.selectedHolder;
        if (prevSelection != null) {
            prevSelection.clearSelection();
        }
        holder.setSelectedState();
        adapter.selectedHolder = holder;
        // State is updated before the listener runs, so a listener reading getSelectedOption sees
        // the new option.
        adapter.setSelectedOption(option);
        adapter.listener.onMapsOptionSelected(option);
    }

    public final class MapsOptionHolder extends RecyclerView.ViewHolder {
        private final MapsOptionItemBinding binding;

        public MapsOptionHolder(MapsOptionItemBinding binding) {
            super(binding.getRoot());
            NullChecks.checkParameter(binding, "binding");
            this.binding = binding;
        }

        public final void bind(MapsOption option, boolean selected) {
            NullChecks.checkParameter(option, "option");
            // Each listed constant maps to one icon drawable; any other constant falls to the
            // default branch and throws NoWhenBranchMatchedException.
            switch (option) {
                case BUILDINGS:
                    binding.iconImage.setImageResource(DrawableIds.buildings);
                    break;
                case SHUTTLE:
                    binding.iconImage.setImageResource(DrawableIds.shuttle);
                    break;
                case BIKE_RACKS:
                    binding.iconImage.setImageResource(DrawableIds.bikeRacks);
                    break;
                case LACTATION_ROOMS:
                    binding.iconImage.setImageResource(DrawableIds.lactationRooms);
                    break;
                case RESTROOMS:
                    binding.iconImage.setImageResource(DrawableIds.restrooms);
                    break;
                case PRINTERS:
                    binding.iconImage.setImageResource(DrawableIds.printers);
                    break;
                case POLICE_STATIONS:
                    binding.iconImage.setImageResource(DrawableIds.policeStations);
                    break;
                case PARKING:
                    binding.iconImage.setImageResource(DrawableIds.parking);
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            binding.labelText.setText(option.getText());
            // Sets the selected state on both the layout and the icon so state-dependent
            // backgrounds and tints switch together.
            binding.optionLayout.setSelected(selected);
            binding.iconImage.setSelected(selected);
        }

        /**
         * Used by onOptionClick on the previously selected holder; it leaves the icon and label as
         * bound.
         */
        public final void clearSelection() {
            binding.optionLayout.setSelected(false);
            binding.iconImage.setSelected(false);
        }

        public final void setSelectedState() {
            binding.optionLayout.setSelected(true);
            binding.iconImage.setSelected(true);
        }
    }
}
