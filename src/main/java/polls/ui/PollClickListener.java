/*
 * Callback given the adapter position of a tapped poll row.
 */
package polls.ui;

public interface PollClickListener {
    void onPollClick(int position);
}
