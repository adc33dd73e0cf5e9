// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging, push service; not served by any registry).
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/** Gives this installation's push token: made on the device the first time it is asked for, then kept for the process. */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private String token;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** A completed task (real play-services-tasks) holding the token. */
    public Task<String> getToken() {
        synchronized (this) {
            if (token == null) {
                // Random local id lost with the process; real FCM tokens come from its servers and
                // persist.
                token = UUID.randomUUID().toString().replace("-", "");
            }
            return Tasks.forResult(token);
        }
    }
}
