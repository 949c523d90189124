package app.lorvebex.ui;

import com.melnofen.android.central.unl.lorvebex.models.WelcomeEvent;

/**
 * Receives taps from WelcomeEventAdapter rows. The position is the row's at the time of the tap.
 */
public interface  WelcomeEventActionListener {
    void onItemClicked(int position);
    void onRemoveRequested(WelcomeEvent event);
}
