// Stand-in for Firebase Cloud Messaging's service base class (not served here): the push service
// hands the app's subclass each message that arrives and each new token of the device.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    /** A message for this device has arrived. */
    public void onMessageReceived(RemoteMessage message) {
    }

    /** The push service gave this device a new token. */
    public void onNewToken(String token) {
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
