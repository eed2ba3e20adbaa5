/*
 * Keeps one FloatView attached to at most one activity's decor view at a time. showFloating
 * creates and adds it and records the host, and hideFloating removes it only for that same host.
 */
package com.lenovo.heihei.games.publics.view.floating;

import android.app.Activity;
import android.os.Message;
import android.view.ViewGroup;

import org.greenrobot.eventbus.EventBus;

/**
 * Puts the FloatView over an activity's window and takes it off again; a tap on it posts message
 * 10020 (the game page's back).
 */
public class FloatingManager {
    private static final FloatingManager INSTANCE = new FloatingManager();

    public FloatView floatView;
    public Activity host;

    private FloatingManager() {
    }

    public static FloatingManager getInstance() {
        return INSTANCE;
    }

    public void showFloating(Activity activity) {
        floatView = new FloatView(activity);
        host = activity;
        // A tap posts an Android Message on the default EventBus, so whichever subscriber takes
        // Message handles it rather than this manager.
        floatView.setFloatClickListener(() -> {
            Message message = Message.obtain();
            message.what = 10020;
            EventBus.getDefault().post(message);
        });
        ((ViewGroup) activity.getWindow().getDecorView()).addView(floatView);
    }

    public void hideFloating(Activity activity) {
        // The host check makes a hide from another activity do nothing, and the null check makes
        // repeated hides harmless.
        if (floatView != null && host == activity) {
            floatView.cancelHideTimer();
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(floatView);
            floatView = null;
            host = null;
        }
    }
}
