/*
 * Runs the settings screen: terms, privacy, store rating, sharing, cache clearing, version check
 * and notification rows, each wired to a click listener kept in a field. Setup shows the cache
 * size, version name and notification state, then fetches app info from the server. That result
 * decides whether the new-version dot shows, and the version row later checks the dot's
 * visibility. Cache clearing hands off to ClearCacheTask on a worker thread, and onResume re-reads
 * notification state after the user returns from system settings.
 */
package com.lenovo.heihei.games.ui.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.base.BaseAppCompatActivity;
import com.lenovo.heihei.games.bean.AppInfoBean;

import b3.ApiClient;

import h3.NotifyDialog;
import h3.UpdateDialogs;

import o3.CacheUtils;
import o3.NotificationUtils;

import org.json.JSONObject;

import p3.HttpCallback;

import r3.CacheManager;
import r3.CommonUtils;
import r3.Constants;
import r3.SpUtils;

import u3.ToastUtils;

public class SettingActivity extends BaseAppCompatActivity {
    /**
     * Public so ClearCacheTask can refresh it after clearing; assigned in initView.
     */
    public TextView cacheSizeView;
    public CheckBox notifyCheckBox;
    public View dotView;
    /**
     * Null until the app info request succeeds; handed to the update dialog by checkUpdate.
     */
    public AppInfoBean appInfo;
    /**
     * Kept so onResume can close it when the user comes back from system settings.
     */
    public NotifyDialog settingDialog;

    /**
     * Method references created once per activity; the two static ones need no instance because
     * they open pages through the application object.
     */
    public final View.OnClickListener backClickListener = this::onBackClick;
    public final View.OnClickListener notifyClickListener = this::showSettingsDialog;
    public final View.OnClickListener shareClickListener = this::shareApp;
    public final View.OnClickListener versionClickListener = this::checkUpdate;
    public final View.OnClickListener clearClickListener = this::clearCache;
    public final View.OnClickListener rateClickListener = this::openPlayStore;
    public final View.OnClickListener serviceClickListener = SettingActivity::openTermsOfService;
    public final View.OnClickListener policyClickListener = SettingActivity::openPrivacyPolicy;


    @Override
    public void initView() {
        cacheSizeView = findViewById(R.id.tv_cache_size);
        cacheSizeView.setText(CacheUtils.getCacheSizeText(this));
        findViewById(R.id.layout_service).setOnClickListener(serviceClickListener);
        dotView = findViewById(R.id.view_dot);
        findViewById(R.id.layout_policy).setOnClickListener(policyClickListener);
        findViewById(R.id.layout_rate).setOnClickListener(rateClickListener);
        findViewById(R.id.layout_clear).setOnClickListener(clearClickListener);
        findViewById(R.id.layout_version).setOnClickListener(versionClickListener);
        TextView versionView = findViewById(R.id.tv_version);
        versionView.setText(CommonUtils.getVersionName(this));
        findViewById(R.id.layout_share).setOnClickListener(shareClickListener);
        findViewById(R.id.layout_notify).setOnClickListener(notifyClickListener);
        notifyCheckBox = findViewById(R.id.cb_notify);
        // Shows the current system permission state; onResume refreshes it.
        notifyCheckBox.setChecked(NotificationUtils.areNotificationsEnabled(this));
        loadAppInfo();
    }

    private void loadAppInfo() {
        ApiClient.getAppInfo(new HttpCallback() {
            @Override
            public void onFailure(String error) {
                // Both outcomes hide the loading view; on failure appInfo stays null and the dot
                // keeps whatever visibility it had.
                dismissLoading();
            }

            @Override
            public void onSuccess(JSONObject response) {
                dismissLoading();
                Gson gson = new Gson();
                // Gson maps the response JSON onto AppInfoBean, whose version is compared with the
                // installed version code: server 12 against installed 11 shows the dot, 11 against
                // 11 hides it.
                appInfo = gson.fromJson(response.toString(), AppInfoBean.class);
                // The dot marks that a newer version is available
                if (appInfo.version <= CommonUtils.getVersionCode(SettingActivity.this)
                ) {
                    dotView.setVisibility(View.GONE);
                } else {
                    dotView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void initLayout() {
        titleBar.setLeftImageResource(R.mipmap.icon_left);
        titleBar.setLeftImageViewOnClickListener(backClickListener);
        titleBar.setMiddleText(getString(R.string.setting_title));
        // Hidden at start; clearCache shows it through showLoading and ClearCacheTask hides it
        // again.
        loadingView.setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        // The views that initView looks up come from this layout.
        setContentView(R.layout.activity_setting);
    }

    public final void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Static and built on the application instance, so the clicked view is ignored.
     */
    public static void openTermsOfService(View v) {
        CommonUtils.openWebPage(
                GamePlanet.getInstance(),
                "https://www.gamesite.example/interest/terms",
                GamePlanet.getInstance().getString(R.string.terms_service)
        );
    }

    public static void openPrivacyPolicy(View v) {
        CommonUtils.openWebPage(
                GamePlanet.getInstance(),
                "https://www.gamesite.example/interest/privacy",
                GamePlanet.getInstance().getString(R.string.privacy_policy)
        );
    }

    private void openPlayStore(View v) {
        // Points at the web store page for this package; when Google Play is installed the intent
        // is pinned to its AssetBrowserActivity so the store app handles it instead of a browser.
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
        if (CommonUtils.isGooglePlayInstalled()) {
            storeIntent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        }
        storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        CommonUtils.startActivitySafely(this, storeIntent);
    }

    private void shareApp(View view) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");
        // The package name is appended directly after the share_content text, and the chooser is
        // titled with the activity title.
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content) + getPackageName());
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent shareIntent = Intent.createChooser(sendIntent, getTitle());
        CommonUtils.startActivitySafely(this, shareIntent);
    }

    private void onNotifySettingClick(View view) {
        openAppNotificationSettings();
    }

    private void showSettingsDialog(View v) {
        // A new dialog is built on every tap, and its settings button leads to the system
        // notification page.
        settingDialog = new NotifyDialog(this);
        settingDialog.findViewById(R.id.btn_settings).setOnClickListener(this::onNotifySettingClick);
        settingDialog.show();
    }

    private void openAppNotificationSettings() {
        // KEY_NOTIFY_DIALOG_SHOWN is stored as false before leaving for the system settings.
        SpUtils.putBoolean(GamePlanet.getPreferences(), Constants.KEY_NOTIFY_DIALOG_SHOWN, false);
        // From Android 8.0 the app's own notification settings screen is opened; earlier versions
        // get the app details page instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // For Android 8.0+
            // 应用内通知设置页面
            Intent intent = new Intent();
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            // 应用内通知设置页面 参数
            //app_package/app_uid/android.provider.extra.APP_PACKAGE
            intent.putExtra("app_package", getPackageName());
            // The package is sent under both the app_package/app_uid keys and the standard
            // EXTRA_APP_PACKAGE key, so the screen finds it whichever key it reads.
            intent.putExtra("app_uid", getApplicationInfo().uid);
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            startActivity(intent);
        } else {
            // 通过应用设置跳转到权限设置页面
            Intent intent = new Intent();
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.addCategory("android.intent.category.DEFAULT");
            // The package: URI tells the details screen which app to show.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }

    }

    public final void clearCache(View view) {
        // A size of 0 skips the worker thread and just reports the cache as cleaned.
        if (CacheUtils.getCacheSize(this) == 0) {
            ToastUtils.show(this, getString(R.string.cleaned));
        } else {
            showLoading(getString(R.string.cleaning));
            CacheManager.getInstance().attach(this);
            // ClearCacheTask clears on this new thread and posts the UI update back, which also
            // dismisses the loading view shown above.
            new Thread(new ClearCacheTask(this)).start();
        }
    }

    public final void checkUpdate(View view) {
        // The dot set by loadAppInfo serves as the flag: GONE means the installed version is
        // current, otherwise the update dialog receives appInfo.
        if (dotView.getVisibility() == View.GONE) {
            ToastUtils.show(this, getString(R.string.tv_is_latest));
        } else {
            UpdateDialogs.showUpdateDialog(this, appInfo);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the permission, which the user may have changed in system settings, and closes
        // the dialog that sent them there.
        notifyCheckBox.setChecked(NotificationUtils.areNotificationsEnabled(this));
        if (settingDialog != null) {
            settingDialog.dismiss();
        }
    }
}
