// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging, push service; not served by any registry).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** The service that push messages are handed to: onMessageReceived gets each message; subclasses override it. */
public class FirebaseMessagingService extends Service {

    public FirebaseMessagingService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null binder unlike the real service; nothing calls onMessageReceived.
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
