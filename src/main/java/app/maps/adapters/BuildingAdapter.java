/*
 * Feeds a list of Building objects into a RecyclerView as two-text cards showing each building's
 * abbreviation and name, and passes a tap on a card to the OnBuildingClickListener given at
 * construction. RecyclerView calls onCreateViewHolder to inflate a holder and onBindViewHolder,
 * which delegates to bindBuilding, to fill it for a position. setBuildings swaps in a new list
 * reference and forces every visible row to rebind.
 */
package app.maps.adapters;

import checks.NullChecks;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.central.unl.maps.models.Building;

import app.binding.ConstraintTwoCardBinding;

import java.util.List;

public final class BuildingAdapter extends RecyclerView.Adapter {
    private List buildings;
    private final OnBuildingClickListener listener;

    public BuildingAdapter(List buildings, OnBuildingClickListener listener) {
        super();
        NullChecks.checkParameter(buildings, "buildings");
        NullChecks.checkParameter(listener, "listener");
        this.buildings = buildings;
        this.listener = listener;
    }

    /**
     * Stores the given list itself, then calls notifyDataSetChanged because no per-item change
     * information exists, so RecyclerView rebinds all rows and rereads getItemCount.
     */
    public final void setBuildings(List buildings) {
        NullChecks.checkParameter(buildings, "buildings");
        this.buildings = buildings;
        notifyDataSetChanged();
    }

    @Override
    public BuildingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NullChecks.checkParameter(parent, "parent");
        ConstraintTwoCardBinding binding = ConstraintTwoCardBinding.inflate(
                LayoutInflater.from(parent.getContext()), parent, false);
        NullChecks.checkValue(binding, "inflate(...)");
        return new BuildingHolder(binding);
    }

    /**
     * Reads the building at position from the current list; the cast throws ClassCastException if
     * the raw list holds anything else. The click listener is replaced on every bind because
     * holders are reused for other positions, and the lambda captures the building for this bind
     * only.
     */
    public void bindBuilding(BuildingHolder holder, int position) {
        NullChecks.checkParameter(holder, "holder");
        Building building = (Building) buildings.get(position);
        holder.bind(building);
        holder.itemView.setOnClickListener(view -> onBuildingClick(this, building, view));
    }

    @Override
    public int getItemCount() {
        return buildings.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBuilding((BuildingHolder) holder, position);
    }

    /**
     * Static helper behind the row lambda; the clicked view is ignored and only the bound building
     * reaches the listener.
     */
    private static final void onBuildingClick(
            BuildingAdapter adapter,
            Building building,
            View view) {
        adapter.listener.onBuildingSelected(building);
    }

    public final class BuildingHolder extends RecyclerView.ViewHolder {
        private final ConstraintTwoCardBinding binding;

        public BuildingHolder(ConstraintTwoCardBinding binding) {
            super(binding.getRoot());
            NullChecks.checkParameter(binding, "binding");
            this.binding = binding;
        }

        /**
         * Fills both text views from the building's properties; a null building fails the
         * parameter check before any view is touched.
         */
        public final void bind(Building building) {
            NullChecks.checkParameter(building, "building");
            this.binding.valueText.setText(building.getProperties().getAbbreviation());
            this.binding.titleText.setText(building.getProperties().getName());
        }
    }
}
