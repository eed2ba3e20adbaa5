package o3;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/** Whether the user lets the app post notifications. */
public final class NotificationUtils {
    private NotificationUtils() {
    }

    public static boolean areNotificationsEnabled(Context context) {
        // False also when the user has blocked the app's notifications in system settings.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
