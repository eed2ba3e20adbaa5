package r3;

import android.app.Activity;

import com.lenovo.heihei.games.GamePlanet;

/** The app's first-launch step, run once. */
public final class FirstLaunchHelper {
    private FirstLaunchHelper() {
    }

    /** Records the first launch, then clears KEY_FIRST_LAUNCH so it does not run again. */
    public static void show(Activity activity) {
        EventTracker.track(activity, "event_first_launch", activity.getClass().getSimpleName(), "首次启动");
        // Saving false is what makes this run once; the event itself is logged on every call.
        SpUtils.putBoolean(GamePlanet.getPreferences(), Constants.KEY_FIRST_LAUNCH, false);
    }
}
