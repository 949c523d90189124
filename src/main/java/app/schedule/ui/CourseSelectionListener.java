package app.schedule.ui;

/**
 * Callback that receives the session index and course index of a tapped course row.
 */
public interface CourseSelectionListener {
    void onCourseSelected(int sessionIndex, int courseIndex);
}
