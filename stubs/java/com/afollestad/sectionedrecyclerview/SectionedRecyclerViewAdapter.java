// Stands in for com.afollestad:sectioned-recyclerview's SectionedRecyclerViewAdapter (0.5.0, whose
// published build is for the pre-AndroidX support RecyclerView): a list of sections, each shown as
// its header followed by its items. As in the library's default, a section with no items shows
// no header, and no footers are shown.
package com.afollestad.sectionedrecyclerview;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedRecyclerViewAdapter<VH extends SectionedViewHolder> extends RecyclerView.Adapter<VH> {
    protected static final int VIEW_TYPE_HEADER = -2;
    protected static final int VIEW_TYPE_ITEM = -1;

    public abstract int getSectionCount();

    public abstract int getItemCount(int section);

    public abstract void onBindHeaderViewHolder(VH holder, int section, boolean expanded);

    public abstract void onBindFooterViewHolder(VH holder, int section);

    public abstract void onBindViewHolder(VH holder, int section, int relativePosition, int absolutePosition);

    /** {section, position in the section (-1 for the header)} of an adapter position. */
    private int[] locate(int position) {
        int start = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int items = getItemCount(s);
            if (items == 0) continue;
            if (position <= start + items) return new int[] {s, position - start - 1};
            start += items + 1;
        }
        throw new IndexOutOfBoundsException("no row at " + position);
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int items = getItemCount(s);
            if (items > 0) count += items + 1;
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        return locate(position)[1] < 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public final void onBindViewHolder(VH holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) onBindHeaderViewHolder(holder, at[0], true);
        else onBindViewHolder(holder, at[0], at[1], position);
    }
}
