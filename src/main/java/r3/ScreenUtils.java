package r3;

import android.content.Context;

import com.lenovo.heihei.games.GamePlanet;

/** Screen size facts. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** True on a tablet-sized screen (smallest width 600dp or more). */
    public static boolean isTablet(Context context) {
        // smallestScreenWidthDp does not change with rotation, so the answer holds in both
        // orientations.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        // Reads the application's resources, so no Context is passed; the GamePlanet instance must
        // already exist.
        return GamePlanet.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public static int getScreenHeight() {
        return GamePlanet.getInstance().getResources().getDisplayMetrics().heightPixels;
    }
}
