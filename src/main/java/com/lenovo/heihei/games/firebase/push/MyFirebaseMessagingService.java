/*
 * Turns incoming push messages into a system notification that opens WelcomeActivity.
 * onMessageReceived passes on only messages that carry a notification payload with a non-null
 * body; data-only messages produce nothing here. showNotification copies a fixed set of data keys
 * into the launch intent's extras, wraps that intent in a PendingIntent, makes sure the
 * notification channel exists on Android O and later, and posts the notification. Every
 * notification uses the same notification id and the same PendingIntent request code, so each new
 * message replaces the one before it rather than stacking.
 */
package com.lenovo.heihei.games.firebase.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.ui.welcome.WelcomeActivity;

import java.util.Map;
import java.util.Objects;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Only delegates to the base class; no local state is cleared when pending messages are
     * dropped on the server side.
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }


    /**
     * The new registration token is discarded, so nothing here passes it on.
     */
    @Override
    public void onNewToken(@NonNull String token) {
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A message with only a data payload, or a notification payload with no body, is dropped
        // and shows nothing.
        if (remoteMessage.getNotification() != null) {

            if (null != remoteMessage.getNotification().getBody()) {
                showNotification(remoteMessage);
            }

        }
    }

    public final void showNotification(RemoteMessage remoteMessage) {
        Intent intent = new Intent(this, WelcomeActivity.class);
        // With CLEAR_TOP, if WelcomeActivity is already in the task, the activities above it are
        // finished and it receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!remoteMessage.getData().isEmpty()) {
            Map<String, String> bundle = remoteMessage.getData();

            // The "push" extra is a String when the data holds a non-empty value and the boolean
            // true otherwise, so whatever reads it has to accept either type.
            if (!TextUtils.isEmpty(bundle.get("push"))) {
                intent.putExtra("push", bundle.get("push"));
            } else {
                intent.putExtra("push", true);
            }
            // The data key "id" is stored under the same extra name "id", which Home reads.
            if (!TextUtils.isEmpty(bundle.get("id"))) {
                intent.putExtra("id", bundle.get("id"));
            }
            if (!TextUtils.isEmpty(bundle.get("name"))) {
                intent.putExtra("name", bundle.get("name"));
            }
            if (!TextUtils.isEmpty(bundle.get("icon"))) {
                intent.putExtra("icon", bundle.get("icon"));
            }
            if (!TextUtils.isEmpty(bundle.get("detailurl"))) {
                intent.putExtra("detailurl", bundle.get("detailurl"));
            }
            if (!TextUtils.isEmpty(bundle.get("gameurl"))) {
                intent.putExtra("gameurl", bundle.get("gameurl"));
            }

            if (!TextUtils.isEmpty(bundle.get("screen"))) {
                intent.putExtra("screen", bundle.get("screen"));
            }
        }

        PendingIntent pendingIntent;
        // Both branches use request code 0 with the same component, so a newer notification's
        // PendingIntent matches an older one; FLAG_UPDATE_CURRENT swaps in the newest extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pendingIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // Below Android S the intent is also one-shot, so it can be sent only once.
            pendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        String channelId = getString(R.string.default_notify_channel_id);
        String channelName = getString(R.string.default_notify_channel_name);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Creating a channel whose id already exists does not reset the user's settings for it, so
        // doing this on every message only makes sure the channel is there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_HIGH);

            notificationChannel.setDescription(channelName);
            notificationChannel.enableLights(false);
            // From O on, the channel decides the sound, so this null sound outweighs the builder's
            // default sound below, which only takes effect on older versions.
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        notificationBuilder.setSmallIcon(R.mipmap.icon_notify_small);
        notificationBuilder.setColor(ContextCompat.getColor(this, R.color.color_D81E06));
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo));
        // The title may be null; the body is known to be non-null because onMessageReceived only
        // calls this after checking it.
        notificationBuilder.setContentTitle(Objects.requireNonNull(remoteMessage.getNotification()).getTitle());
        notificationBuilder.setContentText(remoteMessage.getNotification().getBody());
        notificationBuilder.setAutoCancel(true);
        // Ongoing keeps the user from swiping the notification away; a tap still clears it through
        // auto-cancel.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setSound(defaultSoundUri);
        notificationBuilder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        notificationBuilder.setContentIntent(pendingIntent);

        Notification notification = notificationBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The fixed id 0 makes each notification replace the previous one.
        notificationManager.notify(0, notification);
    }


}
