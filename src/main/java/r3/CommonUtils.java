package r3;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.bean.GameBean;
import com.lenovo.heihei.games.ui.web.GameWebActivity;
import com.lenovo.heihei.games.ui.web.PolicyWebActivity;

import java.util.Locale;
import java.util.Random;

/** Small helpers shared by the screens. */
public final class CommonUtils {
    /** Calls of isFastClick closer together than this count as one repeated tap. */
    private static final long FAST_CLICK_MS = 500;
    private static long lastClickTime;

    private CommonUtils() {
    }

    /** Opens the game page for game (passed whole as extra "GameList"). */
    public static void openGame(Context context, GameBean.Data.list game) {
        Intent intent = new Intent(context, GameWebActivity.class);
        // game must be Parcelable or Serializable for putExtra to take it; the receiver reads it
        // back under "GameList".
        intent.putExtra("GameList", game);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or the platform throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Opens url in the app's web page under title. */
    public static void openWebPage(Context context, String url, String title) {
        Intent intent = new Intent(context, PolicyWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Starts intent; when no app can handle it, that is logged instead of crashing. */
    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.e("CommonUtils", "No activity for " + intent + ": " + e.getMessage());
        }
    }

    /** True when the Google Play store app is installed. */
    public static boolean isGooglePlayInstalled() {
        try {
            GamePlanet.getInstance().getPackageManager().getPackageInfo("com.android.vending", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** This app's version code (0 if it can't be read). */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) return 0;
        // getLongVersionCode exists only from P; the int cast keeps its low 32 bits, which are
        // versionCode.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? (int) info.getLongVersionCode() : info.versionCode;
    }

    /** This app's version name ("" if it can't be read). */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Now, in milliseconds. */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /** True while the activity is in the foreground (resumed). */
    public static boolean isRunning(LifecycleOwner activity) {
        // RESUMED is the highest lifecycle state, so this is true only while resumed.
        return activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    /** True when called again within FAST_CLICK_MS of the last call, i.e. a repeated tap. */
    public static synchronized boolean isFastClick(Context context) {
        long now = System.currentTimeMillis();
        // Example: calls at 1000 ms and 1400 ms make the second fast; a third at 2000 ms is not,
        // because each call resets lastClickTime. One timestamp is shared by all callers, so a tap
        // on one button makes a tap on another within 500 ms fast too.
        boolean fast = now - lastClickTime < FAST_CLICK_MS;
        lastClickTime = now;
        return fast;
    }

    /** Hides the soft keyboard shown for view. */
    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // If view is not attached its window token is null, and nothing is hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** The numbers 1..n in random order. */
    public static int[] getRandomArray(int n) {
        int[] array = new int[n];
        for (int i = 0; i < n; i++) {
            array[i] = i + 1;
        }
        Random random = new Random();
        // Fisher-Yates shuffle, so every order is equally likely. An n of 0 or 1 gives the array
        // unchanged; a negative n throws when the array is made.
        for (int i = n - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = array[i];
            array[i] = array[j];
            array[j] = t;
        }
        return array;
    }

    /** A count for display: 950, 1.2K, 3.4M. */
    public static String formatCount(long count) {
        if (count < 1000) return String.valueOf(count);
        // Example: 1234 gives "1.2K", 3400000 gives "3.4M"; negative counts are printed as they
        // are.
        if (count < 1000000) return String.format(Locale.US, "%.1fK", count / 1000f);
        return String.format(Locale.US, "%.1fM", count / 1000000f);
    }

    /** Times played for display, e.g. "1.2K Plays". */
    public static String formatPlayTime(long playtime) {
        return formatCount(playtime) + " Plays";
    }
}
