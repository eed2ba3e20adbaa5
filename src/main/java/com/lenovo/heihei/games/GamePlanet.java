package com.lenovo.heihei.games;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.lenovo.heihei.games.publics.service.ServiceLauncher;

/**
 * The application: holds the one SharedPreferences store that every setting, cache and store of
 * the app uses.
 */
public class GamePlanet extends Application {
    private static final String PREFS_NAME = "game_planet";
    private static GamePlanet instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so getInstance returns null and getPreferences throws before the
        // application is created.
        instance = this;
    }

    public static GamePlanet getInstance() {
        return instance;
    }

    /** The app's one preferences store. */
    public static SharedPreferences getPreferences() {
        // MODE_PRIVATE: only this app can read the file. The same name gives the same store on
        // every call.
        return instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Runs once the policy is agreed: starts the app's service (push), which waits for that
     * agreement, then runs the callback on the activity's main thread.
     */
    public void prepare(Activity activity, Runnable callback) {
        ServiceLauncher.start();
        // Runs the callback at once if already on the UI thread, otherwise posts it there.
        activity.runOnUiThread(callback);
    }
}
