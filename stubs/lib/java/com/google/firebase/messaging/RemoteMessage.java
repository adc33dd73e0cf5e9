// Stand-in for com.google.firebase.messaging.RemoteMessage (Firebase Cloud Messaging, push service; not served by any registry).
package com.google.firebase.messaging;

import java.util.LinkedHashMap;
import java.util.Map;

/** A push message: its sender, its data payload and, if it has one, its notification body. */
public class RemoteMessage {

    public static class Notification {

        private final String body;

        private Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    /** notificationBody null makes a message without a notification payload. */
    public RemoteMessage(String from, Map<String, String> data, String notificationBody) {
        // Stub-only constructor from plain values; the library's public constructor takes a
        // Bundle.
        this.from = from;
        this.data = data == null ? new LinkedHashMap<String, String>() : new LinkedHashMap<>(data);
        this.notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    public String getFrom() {
        return from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }
}
