package app.lorvebex.ui;

import com.melnofen.android.central.unl.lorvebex.models.WelcomeEvent;

/**
 * Interface for actions to perform with Welcome Events
 */
public interface WelcomeEventSignupListener {
    /**
     * Called when the user selects to add an event
     */
    void onAddRequested(WelcomeEvent event);

    /**
     * Called when an item in the adapter is clicked
     */
    void onItemClicked(int position);

    /**
     * Called when the user selects to remove from the list
     */
    void onRemoveRequested(WelcomeEvent event);
}
