/*
 * Shows terms as a flat RecyclerView list, one LinearDividerBinding row per term that displays the
 * term's name. onCreateViewHolder inflates a row. onBindViewHolder casts the holder and delegates
 * to bindViewHolder, which sets the name and a click listener. A tap passes the row's position to
 * the TermSelectionListener, and setTerms replaces the list and refreshes every row.
 */
package app.schedule.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.LinearDividerBinding;

import checks.NullChecks;

import com.melnofen.android.central.unl.schedule.models.Term;

import java.util.List;

public final class TermsAdapter extends RecyclerView.Adapter {
    private final TermSelectionListener listener;
    /**
     * Elements are cast to Term when bound, and getItemCount reads the list's size directly.
     */
    private List terms;

    public static final class TermViewHolder extends RecyclerView.ViewHolder {
        private final LinearDividerBinding binding;

        public TermViewHolder(LinearDividerBinding binding) {
            super(binding.getRoot());
            NullChecks.checkParameter(binding, "binding");
            this.binding = binding;
        }

        public final void bindName(String name) {
            NullChecks.checkParameter(name, "name");
            this.binding.textView.setText(name);
        }
    }

    public TermsAdapter(List<Term> terms, TermSelectionListener listener) {
        NullChecks.checkParameter(terms, "terms");
        NullChecks.checkParameter(listener, "listener");
        this.terms = terms;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return terms.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a TermViewHolder.
        bindViewHolder((TermViewHolder) holder, position);
    }

    private static final void onTermClicked(TermsAdapter adapter, int position, View view) {
        adapter.listener.onTermSelected(position);
    }

    @Override
    public TermViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NullChecks.checkParameter(parent, "parent");
        LinearDividerBinding inflate = LinearDividerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        NullChecks.checkValue(inflate, "inflate(...)");
        return new TermViewHolder(inflate);
    }

    public final void setTerms(List terms) {
        NullChecks.checkParameter(terms, "terms");
        this.terms = terms;
        // notifyDataSetChanged rebinds every row, so each click listener picks up the new list's
        // positions.
        notifyDataSetChanged();
    }

    public void bindViewHolder(TermViewHolder holder, int position) {
        NullChecks.checkParameter(holder, "holder");
        holder.bindName(((Term) terms.get(position)).getName());
        // The lambda captures position as it was at bind time, and each rebind of the recycled
        // view replaces the listener.
        holder.itemView.setOnClickListener(view -> onTermClicked(this, position, view));
    }
}
