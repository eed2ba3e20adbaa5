/*
 * Sends messages to Android's log: log writes at info level, e at error level.
 */
package r3;

import android.util.Log;

/** The app's log output. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
