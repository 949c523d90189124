/*
 * Shows course meetings in a RecyclerView, one LinearSummaryBinding row per meeting.
 * onCreateViewHolder inflates a row and wraps it in a MeetingViewHolder. onBindViewHolder casts
 * the holder and hands it to bindViewHolder, which passes bind the meeting at that position and
 * whether it is the final row. bind formats the date range, the day list, the time range and the
 * location into the row's four text views. The meetings list is kept by reference and read on
 * every count and bind.
 */
package app.schedule.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.LinearSummaryBinding;

import checks.NullChecks;

import kotlin.collections.CollectionsKt;

import com.melnofen.android.central.unl.schedule.models.CourseMeeting;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public final class CourseMeetingsAdapter extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied; getItemCount and bindViewHolder both index straight into it.
     */
    private List meetings;

    public static final class MeetingViewHolder extends RecyclerView.ViewHolder {
        private final LinearSummaryBinding binding;

        public MeetingViewHolder(LinearSummaryBinding binding) {
            super(binding.getRoot());
            NullChecks.checkParameter(binding, "binding");
            this.binding = binding;
        }

        public final void bind(CourseMeeting meeting, boolean isLastMeeting) {
            NullChecks.checkParameter(meeting, "meeting");
            LinearSummaryBinding binding = this.binding;
            // Dates use a fixed US-locale pattern of abbreviated month, day and four-digit year,
            // so the output does not follow the device locale.
            String startDate = new SimpleDateFormat("MMM d, yyyy", Locale.US).format(meeting.getStartDate());
            String endDate = new SimpleDateFormat("MMM d, yyyy", Locale.US).format(meeting.getEndDate());
            binding.textA.setText(new StringBuilder().append(startDate).append(" - ").append(endDate).toString());
            StringBuilder append = new StringBuilder().append("Days: ");
            Iterable meetingDays = meeting.getDays();
            // Capacity is the day count when meetingDays is a Collection and 10 otherwise; the
            // list still grows as needed.
            Collection dayNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(meetingDays, 10));
            for (String it : (Iterable<String>) meetingDays) {
                // Single-letter day codes become short day names (R is Thursday, U is Sunday)
                String str = it;
                // The switch matches each one-letter code by hash first and then by equals; a
                // one-character string hashes to its char code, so "F" is 70. Any other string, or
                // a hash match that fails equals, is kept unchanged.
                switch (it.hashCode()) {
                    case 70:
                        if (!it.equals("F")) {
                            break;
                        } else {
                            str = "Fri";
                            break;
                        }
                    case 77:
                        if (!it.equals("M")) {
                            break;
                        } else {
                            str = "Mon";
                            break;
                        }
                    case 82:
                        if (!it.equals("R")) {
                            break;
                        } else {
                            str = "Thu";
                            break;
                        }
                    case 83:
                        if (!it.equals("S")) {
                            break;
                        } else {
                            str = "Sat";
                            break;
                        }
                    case 84:
                        if (!it.equals("T")) {
                            break;
                        } else {
                            str = "Tue";
                            break;
                        }
                    case 85:
                        if (!it.equals("U")) {
                            break;
                        } else {
                            str = "Sun";
                            break;
                        }
                    case 87:
                        if (!it.equals("W")) {
                            break;
                        } else {
                            str = "Wed";
                            break;
                        }
                }
                dayNames.add(str);
            }
            // Joins with ", " and no prefix, suffix or limit (-1), so codes M, W, F give "Days:
            // Mon, Wed, Fri".
            binding.textB.setText(append.append(CollectionsKt.joinToString(dayNames, ", ", "", "", -1, "...", null)).toString());
            // Times use a 12-hour US clock with an AM/PM marker, e.g. 14:05 becomes "2:05 PM".
            String timeStart = new SimpleDateFormat("h:mm a", Locale.US).format(meeting.getStartTime());
            String timeEnd = new SimpleDateFormat("h:mm a", Locale.US).format(meeting.getEndTime());
            binding.textD.setText(new StringBuilder().append("Time: ").append(timeStart).append(" - ").append(timeEnd).toString());
            // Description comes first, then building and room in parentheses separated by a space,
            // e.g. "Location: Hall (B 101)".
            binding.textC.setText("Location: " + meeting.getLocation().getDescription() + " (" + meeting.getLocation().getBuilding() + ' ' + meeting.getLocation().getRoom() + ')');
            // The last row keeps the divider's space but hides it.
            binding.dividerView.setVisibility(isLastMeeting ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * An empty list is accepted and gives zero rows.
     */
    public CourseMeetingsAdapter(List meetings) {
        NullChecks.checkParameter(meetings, "meetings");
        this.meetings = meetings;
    }

    @Override
    public int getItemCount() {
        return meetings.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a MeetingViewHolder.
        bindViewHolder((MeetingViewHolder) holder, position);
    }

    @Override
    public MeetingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NullChecks.checkParameter(parent, "parent");
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; passing
        // parent lets the row's layout params resolve.
        LinearSummaryBinding inflate = LinearSummaryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        NullChecks.checkValue(inflate, "inflate(...)");
        return new MeetingViewHolder(inflate);
    }

    public void bindViewHolder(MeetingViewHolder holder, int position) {
        NullChecks.checkParameter(holder, "holder");
        // The last-row flag compares position with size - 1, so with three meetings only position
        // 2 hides its divider.
        holder.bind((CourseMeeting) meetings.get(position), position == meetings.size() - 1);
    }
}
