package com.google.firebase.messaging;

import java.util.Map;

/**
 * Stand-in for Firebase Messaging's RemoteMessage: an optional notification (title, body) and the
 * data map.
 */
public class RemoteMessage {
    private final Notification notification;
    private final Map<String, String> data;

    public RemoteMessage(Notification notification, Map<String, String> data) {
        this.notification = notification;
        this.data = data;
    }

    public Notification getNotification() {
        return notification;
    }

    public Map<String, String> getData() {
        // Returns the given map, even null; the real getData always returns a map.
        return data;
    }

    public static class Notification {
        private final String title, body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
