/*
 * Callback given the adapter position of a tapped question row.
 */
package polls.ui;

public interface QuestionClickListener {
    void onQuestionClick(int position);
}
