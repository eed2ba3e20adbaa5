/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (Firebase is not served here): the data
 * pairs and the notification part with its title and body.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> data;
    private final Notification notification;

    /**
     * Firebase builds messages with RemoteMessage.Builder; this stub takes both parts directly.
     */
    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data == null ? Collections.<String, String>emptyMap() : data;
        this.notification = notification;
    }

    /** The message's data pairs. */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null for a data-only message. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        /** Body text. */
        public String getBody() {
            return body;
        }

        /** Title. */
        public String getTitle() {
            return title;
        }
    }
}
