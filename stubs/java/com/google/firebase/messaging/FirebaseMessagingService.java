/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (Firebase is not served here),
 * with the hooks the app's service overrides. A message delivered to the service as an Intent (data
 * pairs as string extras, notification title and body as the extras "gcm.notification.title" and
 * "gcm.notification.body") reaches onMessageReceived; an Intent with the extra "token" reaches
 * onNewToken, one with message_type "deleted_messages" reaches onDeletedMessages.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    static final String EXTRA_TITLE = "gcm.notification.title";
    static final String EXTRA_BODY = "gcm.notification.body";
    static final String EXTRA_TOKEN = "token";
    static final String EXTRA_MESSAGE_TYPE = "message_type";

    /** Messages were deleted on the server before they could be delivered; nothing to do here. */
    public void onDeletedMessages() {
    }

    /** A new registration token; nothing to do here. */
    public void onNewToken(String token) {
    }

    /** A message arrived; nothing to do here. */
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null) {
            if (extras.containsKey(EXTRA_TOKEN)) {
                onNewToken(extras.getString(EXTRA_TOKEN));
            } else if ("deleted_messages".equals(extras.getString(EXTRA_MESSAGE_TYPE))) {
                onDeletedMessages();
            } else {
                Map<String, String> data = new HashMap<>();
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    // Only gcm.notification keys are left out of data here; the real
                    // RemoteMessage.getData also leaves out other reserved keys such as from and
                    // message_type.
                    if (!key.startsWith("gcm.notification.") && value != null) {
                        data.put(key, String.valueOf(value));
                    }
                }
                RemoteMessage.Notification notification = null;
                if (extras.containsKey(EXTRA_TITLE) || extras.containsKey(EXTRA_BODY)) {
                    notification = new RemoteMessage.Notification(extras.getString(EXTRA_TITLE),
                            extras.getString(EXTRA_BODY));
                }
                onMessageReceived(new RemoteMessage(data, notification));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
