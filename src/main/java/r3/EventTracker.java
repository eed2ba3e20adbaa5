package r3;

import android.content.Context;
import android.text.TextUtils;

/**
 * Records the app's usage events. No analytics service is served here, so each event is written
 * to the log as a line "event | page | action | values...".
 */
public final class EventTracker {
    private static final String TAG = "EventTracker";

    private EventTracker() {
    }

    /** event name, then page, action, game id, game name and further values, as callers give them. */
    public static void track(Context context, String event, String... values) {
        // values are joined with " | "; e.g. event "a" with values "p" and "x" logs "a | p | x".
        Logger.log(TAG, event + " | " + TextUtils.join(" | ", values));
    }

    /** A page came to the front; name is what it shows (e.g. the game). */
    public static void trackPageResume(Context context, String name) {
        // The activity's class name is logged as the page, e.g. "page_resume | GameWebActivity |
        // name".
        track(context, "page_resume", context.getClass().getSimpleName(), name);
    }
}
