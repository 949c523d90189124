/*
 * Lists courses grouped by academic session in a sectioned RecyclerView, where each session is a
 * section with a caption header and each of its courses is a detail row. The section count comes
 * from the session list, and each section's item count comes from that session's course list.
 * onCreateViewHolder builds a SessionHeaderViewHolder for the header type and a CourseViewHolder
 * for other types, and the bind callbacks fill them from the session at groupIndex. Tapping a
 * course row reports its section and course indices to the CourseSelectionListener.
 * setCoursesBySession swaps in new data and rebinds everything.
 */
package app.schedule.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.binding.LinearCaptionBinding;
import app.binding.LinearDetailBinding;

import checks.NullChecks;

import kotlin.collections.CollectionsKt;

import com.melnofen.android.central.unl.schedule.models.AcademicSession;
import com.melnofen.android.central.unl.schedule.models.Course;
import com.melnofen.android.central.unl.schedule.models.CourseMeeting;

import com.afollestad.sectionedrecyclerview.SectionedRecyclerViewAdapter;
import com.afollestad.sectionedrecyclerview.SectionedViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public final class CoursesBySessionAdapter extends SectionedRecyclerViewAdapter {
    /**
     * Indexed by groupIndex; each element is cast to AcademicSession when it is read, so the list
     * must hold only sessions.
     */
    private List coursesBySession;
    /**
     * Receives (groupIndex, childIndex) from course-row taps; it is fixed for the adapter's
     * lifetime.
     */
    private final CourseSelectionListener listener;

    public static final class CourseViewHolder extends SectionedViewHolder {
        private final LinearDetailBinding binding;

        public CourseViewHolder(LinearDetailBinding binding) {
            super(binding.getRoot());
            NullChecks.checkParameter(binding, "binding");
            this.binding = binding;
        }

        /**
         * Folds all of a course's meetings into one row: each meeting adds one entry to the
         * locations, days and times lists, and each field then joins its entries with " / ".
         */
        public final void bind(Course course, boolean isLastCourse) {
            NullChecks.checkParameter(course, "course");
            LinearDetailBinding binding = this.binding;
            binding.textE.setText(course.getTitle());
            // The second line reads subject, catalog number and component, e.g. "MATH 101 (LEC)".
            binding.textA.setText(new StringBuilder().append(course.getSubject()).append(' ').append(course.getCatalogNumber()).append(" (").append(course.getComponent()).append(')').toString());
            // The three lists stay aligned: entry i of each list comes from meeting i.
            List locations = new ArrayList();
            List days = new ArrayList();
            List times = new ArrayList();
            for (CourseMeeting meeting : (List<CourseMeeting>) course.getMeetings()) {
                // Each time is formatted on a 12-hour US clock, e.g. "9:30 AM".
                String timeStart = new SimpleDateFormat("h:mm a", Locale.US).format(meeting.getStartTime());
                String timeEnd = new SimpleDateFormat("h:mm a", Locale.US).format(meeting.getEndTime());
                locations.add(meeting.getLocation().getDescription());
                Iterable meetingDays = meeting.getDays();
                Collection dayNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(meetingDays, 10));
                for (String it : (Iterable<String>) meetingDays) {
                    // Single-letter day codes become short day names (R is Thursday, U is Sunday)
                    String str = it;
                    // Uses the same hash-then-equals match as CourseMeetingsAdapter's day mapping;
                    // unknown codes pass through unchanged.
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
                // Joins one meeting's days with ", ". Two meetings on M W and T R give "Mon, Wed /
                // Tue, Thu" once the days field joins them with " / ".
                days.add(CollectionsKt.joinToString(dayNames, ", ", "", "", -1, "...", null));
                times.add(new StringBuilder().append(timeStart).append(" - ").append(timeEnd).toString());
            }
            // A course with no meetings leaves all three lists empty, so each field shows an empty
            // string.
            binding.textD.setText(CollectionsKt.joinToString(locations, " / ", "", "", -1, "...", null));
            binding.textB.setText(CollectionsKt.joinToString(days, " / ", "", "", -1, "...", null));
            binding.textC.setText(CollectionsKt.joinToString(times, " / ", "", "", -1, "...", null));
            // The last course hides its divider but keeps the divider's space.
            binding.dividerView.setVisibility(isLastCourse ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public static final class SessionHeaderViewHolder extends SectionedViewHolder {
        private final LinearCaptionBinding binding;

        public SessionHeaderViewHolder(LinearCaptionBinding binding) {
            super(binding.getRoot());
            NullChecks.checkParameter(binding, "binding");
            this.binding = binding;
        }

        public final void bindHeading(String headingText) {
            NullChecks.checkParameter(headingText, "headingText");
            // The adapter passes the session's description as the caption text.
            this.binding.textView.setText(headingText);
        }
    }

    public CoursesBySessionAdapter(List<AcademicSession> coursesBySession, CourseSelectionListener listener) {
        NullChecks.checkParameter(coursesBySession, "coursesBySession");
        NullChecks.checkParameter(listener, "listener");
        this.coursesBySession = coursesBySession;
        this.listener = listener;
    }

    @Override
    public int getSectionCount() {
        // There is one section per session.
        return coursesBySession.size();
    }

    @Override
    public int getItemCount(int groupIndex) {
        // Reads the session's course list on each call, so the count follows that list's current
        // size.
        return ((AcademicSession) coursesBySession.get(groupIndex)).getCourses().size();
    }

    @Override
    public void onBindHeaderViewHolder(SectionedViewHolder holder, int groupIndex, boolean isExpanded) {
        NullChecks.checkParameter(holder, "holder");
        // The instanceof guard skips binding when the holder is some other type.
        if (holder instanceof SessionHeaderViewHolder) {
            ((SessionHeaderViewHolder) holder).bindHeading(((AcademicSession) coursesBySession.get(groupIndex)).getDescription());
        }
    }

    @Override
    public void onBindViewHolder(SectionedViewHolder holder, int groupIndex, int childIndex, int viewType) {
        NullChecks.checkParameter(holder, "holder");
        if (holder instanceof CourseViewHolder) {
            boolean isLastCourse = false;
            // The course comes from the same session that the last-row check measures. With four
            // courses, childIndex 3 gives 4 == 3 + 1 and hides the divider.
            Course course = (Course) ((AcademicSession) coursesBySession.get(groupIndex)).getCourses().get(childIndex);
            if (((AcademicSession) coursesBySession.get(groupIndex)).getCourses().size() == childIndex + 1) {
                isLastCourse = true;
            }
            ((CourseViewHolder) holder).bind(course, isLastCourse);
            // setOnClickListener replaces any listener from an earlier binding of this recycled
            // view, so a tap reports the indices of the current binding.
            holder.itemView.setOnClickListener(view -> onCourseClicked(this, groupIndex, childIndex, view));
        }
    }

    /**
     * Static helper that takes the adapter explicitly and forwards the captured indices unchanged.
     */
    private static final void onCourseClicked(CoursesBySessionAdapter adapter, int groupIndex, int childIndex, View view) {
        adapter.listener.onCourseSelected(groupIndex, childIndex);
    }

    @Override
    public SectionedViewHolder onCreateViewHolder(ViewGroup parent, int groupOrChildType) {
        NullChecks.checkParameter(parent, "parent");
        // The header type builds a session header. Every other type, the item type included,
        // builds a course row.
        if (groupOrChildType == VIEW_TYPE_HEADER) {
            // Inflated without attaching, because RecyclerView adds the view to parent itself.
            LinearCaptionBinding inflate = LinearCaptionBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            NullChecks.checkValue(inflate, "inflate(...)");
            return new SessionHeaderViewHolder(inflate);
        } else if (groupOrChildType != VIEW_TYPE_ITEM) {
            LinearDetailBinding inflate = LinearDetailBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            NullChecks.checkValue(inflate, "inflate(...)");
            return new CourseViewHolder(inflate);
        } else {
            LinearDetailBinding inflate = LinearDetailBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            NullChecks.checkValue(inflate, "inflate(...)");
            return new CourseViewHolder(inflate);
        }
    }

    /**
     * Replaces the list reference and then calls notifyDataSetChanged, so every header and row is
     * rebound against the new sessions.
     */
    public final void setCoursesBySession(List coursesBySession) {
        NullChecks.checkParameter(coursesBySession, "coursesBySession");
        this.coursesBySession = coursesBySession;
        notifyDataSetChanged();
    }

    @Override
    public void onBindFooterViewHolder(SectionedViewHolder holder, int groupIndex) {
        NullChecks.checkParameter(holder, "holder");
    }
}
