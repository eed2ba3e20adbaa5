/*
 * Clears the app cache on the calling thread, then posts back to the UI thread to hide the
 * settings screen's loading view, show the cleaned toast and refresh the displayed cache size.
 */
package com.lenovo.heihei.games.ui.setting;

import com.lenovo.heihei.games.R;

import o3.CacheUtils;

import u3.ToastUtils;

public class ClearCacheTask implements Runnable {
    private final SettingActivity activity;

    public ClearCacheTask(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        CacheUtils.clearCache(activity);
        activity.runOnUiThread(this::onCacheCleared);
    }

    public final void onCacheCleared() {
        activity.dismissLoading();
        ToastUtils.show(activity, activity.getString(R.string.cleaned));
        activity.cacheSizeView.setText(CacheUtils.getCacheSizeText(activity));
    }
}
