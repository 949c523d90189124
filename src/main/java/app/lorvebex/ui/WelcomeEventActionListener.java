package app.lorvebex.ui;

import com.melnofen.android.central.unl.lorvebex.models.WelcomeEvent;

/**
 * Receives taps from WelcomeEventAdapter rows. The position is the one captured at bind time.
 */
public interface  WelcomeEventActionListener {
    void onItemClicked(int position);
    void onRemoveRequested(WelcomeEvent event);
}
