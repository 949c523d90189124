// Stands in for com.afollestad:sectioned-recyclerview's SectionedViewHolder (0.5.0, whose published
// build is for the pre-AndroidX support RecyclerView): the view holder of a sectioned list's rows.
package com.afollestad.sectionedrecyclerview;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedViewHolder extends RecyclerView.ViewHolder {
    public SectionedViewHolder(View itemView) {
        super(itemView);
    }
}
