/*
 * Lists polls in a RecyclerView, one detail row per poll, and reports taps to a PollClickListener.
 * RecyclerView creates rows in onCreateViewHolder and binds them through the untyped
 * onBindViewHolder, which casts to the typed overload. That overload passes the poll at the
 * position to PollViewHolder.bind and attaches a click listener that forwards the position.
 * updatePolls swaps in a new list and rebinds all rows.
 */
package polls.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.central.unl.polls.models.Poll;
import com.melnofen.android.central.unl.polls.models.PollStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.binding.DetailRowBinding;
import res.ColorIds;

public final class PollListAdapter extends RecyclerView.Adapter {

    private final PollClickListener listener;

    /**
     * Must hold Poll elements; each is cast on bind, and the list size is the item count.
     */
    private List polls;

    public final class PollViewHolder extends RecyclerView.ViewHolder {

        private final DetailRowBinding binding;

        public PollViewHolder(DetailRowBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final void bind(Poll poll) {
            String label;
            String detail;
            String questionCount;
            Intrinsics.checkNotNullParameter(poll, "poll");
            this.binding.noteText.setText(poll.getName());
            // The label prefers a non-empty course code, then "Created by" plus a non-empty
            // creator name, and otherwise "Created by Unknown". For example, an empty code with a
            // non-empty creator name gives "Created by " followed by that name.
            CharSequence courseCode = poll.getCourseCode();
            if (courseCode == null || courseCode.length() == 0) {
                CharSequence creatorName = poll.getCreatorName();
                if (creatorName == null || creatorName.length() == 0) {
                    label = "Created by Unknown";
                } else {
                    label = "Created by " + poll.getCreatorName();
                }
            } else {
                label = poll.getCourseCode();
            }
            this.binding.labelText.setText(label);
            CharSequence courseName = poll.getCourseName();
            // A null or empty course name shows "Joined via code" in its place.
            if (courseName == null || courseName.length() == 0) {
                detail = "Joined via code";
            } else {
                detail = poll.getCourseName();
            }
            this.binding.valueText.setText(detail);
            // Only exactly one uses the singular: 1 gives "1 question", while 0 and 3 give "0
            // questions" and "3 questions".
            if (poll.getTotalQuestions() == 1) {
                questionCount = poll.getTotalQuestions() + " question";
            } else {
                questionCount = poll.getTotalQuestions() + " questions";
            }
            this.binding.extraText.setText(questionCount);
            // A date shows only for a complete poll that has a completion time, written as an
            // abbreviated month, the day and a four-digit year in US English. Every other case
            // sets empty text, so a recycled row shows no stale date.
            if (poll.getStatus() == PollStatus.complete && poll.getCompletedAt() != null) {
                Date completedAt = poll.getCompletedAt();
                String format = completedAt != null
                        ? new SimpleDateFormat("MMM d, yyyy", Locale.US).format(completedAt)
                        : null;
                this.binding.titleText.setText(format);
            } else {
                this.binding.titleText.setText("");
            }
            int backgroundColor = com.google.android.material.color.MaterialColors.getColor(this.itemView, ColorIds.itemBackground);
            this.itemView.setBackgroundColor(backgroundColor);
        }
    }

    public PollListAdapter(List polls, PollClickListener listener) {
        Intrinsics.checkNotNullParameter(polls, "polls");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.polls = polls;
        this.listener = listener;
    }

    /**
     * Forwards the position captured when the row was bound.
     */
    private static final void handleItemClick(PollListAdapter adapter, int position, View view) {
        adapter.listener.onPollClick(position);
    }

    public void onBindViewHolder(PollViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind((Poll) this.polls.get(position));
        // Each bind replaces the row's click listener, so a tap reports the position that this row
        // was last bound to.
        holder.itemView.setOnClickListener(view -> handleItemClick(this, position, view));
    }

    @Override
    public PollViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        DetailRowBinding binding = DetailRowBinding.inflate(layoutInflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        return new PollViewHolder(binding);
    }

    public final void updatePolls(List polls) {
        Intrinsics.checkNotNullParameter(polls, "polls");
        this.polls = polls;
        // Rebinds every row, since no finer-grained change notification is sent.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.polls.size();
    }

    // Routes the untyped adapter callback to the typed overload.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((PollViewHolder) holder, position);
    }
}
