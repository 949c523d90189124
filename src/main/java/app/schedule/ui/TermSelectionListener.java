package app.schedule.ui;

/**
 * Callback that receives the list position of a tapped term row.
 */
public interface TermSelectionListener {
    void onTermSelected(int position);
}
