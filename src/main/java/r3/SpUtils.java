package r3;

import android.content.SharedPreferences;

/**
 * Reads and writes values of a SharedPreferences store (the app passes GamePlanet.getPreferences()).
 */
public final class SpUtils {
    private SpUtils() {
    }

    /** The stored string, or "" when there is none. */
    public static String getString(SharedPreferences prefs, String key) {
        // Because of the "" default, a missing key and an empty stored string read the same.
        return prefs.getString(key, "");
    }

    public static void putString(SharedPreferences prefs, String key, String value) {
        // apply() writes to disk in the background; a read right after still sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public static void putBoolean(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
