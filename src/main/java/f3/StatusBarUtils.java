package f3;

import android.app.Activity;
import android.view.WindowManager;

/** Status bar setup for full-screen pages. */
public final class StatusBarUtils {
    private StatusBarUtils() {
    }

    /** Hides the status bar for the activity's window, so the page runs full screen. */
    public static void setup(Activity activity) {
        // Setting the flag under its own mask leaves the window's other flags unchanged.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
