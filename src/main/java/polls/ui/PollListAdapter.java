package polls.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnofen.android.central.unl.polls.models.Poll;
import com.melnofen.android.central.unl.polls.models.PollStatus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.binding.DetailRowBinding;
import res.ColorIds;

/**
 * Binds each poll to a detail row and reports taps by position. The list is replaced as a whole
 * through updatePolls.
 */
public final class PollListAdapter extends RecyclerView.Adapter {

    private final PollClickListener listener;

    private List polls;

    public final class PollViewHolder extends RecyclerView.ViewHolder {

        private final DetailRowBinding binding;

        public PollViewHolder(DetailRowBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final void bind(Poll poll) {
            String str;
            String str2;
            String str3;
            Intrinsics.checkNotNullParameter(poll, "poll");
            this.binding.noteText.setText(poll.getName());
            TextView textView = this.binding.labelText;
            CharSequence courseCode = poll.getCourseCode();
            // Label fallback order is course code, then creator name, then "Created by Unknown".
            // An empty string counts as missing.
            if (courseCode == null || courseCode.length() == 0) {
                CharSequence creatorName = poll.getCreatorName();
                if (creatorName == null || creatorName.length() == 0) {
                    str = "Created by Unknown";
                } else {
                    str = "Created by " + poll.getCreatorName();
                }
            } else {
                str = poll.getCourseCode();
            }
            textView.setText(str);
            TextView textView2 = this.binding.valueText;
            CharSequence courseName = poll.getCourseName();
            // A null or empty course name falls back to the code-joined label.
            if (courseName == null || courseName.length() == 0) {
                str2 = "Joined via code";
            } else {
                str2 = poll.getCourseName();
            }
            textView2.setText(str2);
            TextView textView3 = this.binding.extraText;
            // Singular only for exactly 1, so 0 reads "0 questions".
            if (poll.getTotalQuestions() == 1) {
                str3 = poll.getTotalQuestions() + " question";
            } else {
                str3 = poll.getTotalQuestions() + " questions";
            }
            textView3.setText(str3);
            // Only a complete poll with a completion time shows a date, formatted as short month,
            // day and year in the US locale. Any other poll clears the title so a recycled row
            // keeps no stale date.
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

    private static final void handleItemClick(PollListAdapter adapter, int i, View view) {
        adapter.listener.onPollClick(i);
    }

    public void onBindViewHolder(PollViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        holder.bind((Poll) this.polls.get(i));
        // The click listener is set again on every bind, so a recycled row reports the position of
        // its current poll.
        holder.itemView.setOnClickListener(view -> handleItemClick(this, i, view));
    }

    @Override
    public PollViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        DetailRowBinding inflate = DetailRowBinding.inflate(layoutInflater, parent, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        return new PollViewHolder(inflate);
    }

    /**
     * Swaps the list reference and redraws every row, with no per-item diff.
     */
    public final void updatePolls(List polls) {
        Intrinsics.checkNotNullParameter(polls, "polls");
        this.polls = polls;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.polls.size();
    }

    // Routes the untyped adapter callback to the typed overload.
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        onBindViewHolder((PollViewHolder) holder, i);
    }
}
