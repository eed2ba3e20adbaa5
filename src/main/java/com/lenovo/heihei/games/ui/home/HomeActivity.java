/*
 * Runs the app's home screen: a two-page ViewPager with a bottom tab bar, a floating icon that
 * opens a random game from the cached game list, push-bundle handling that opens a pushed game, a
 * prompt to enable notifications, an update check and a double-press Back exit. initView wires
 * everything in a fixed order, and views must be found before loadGameList runs, because loadGames
 * and fetchGameList touch floatIcon and floatHint. The games list, currentTab and the float icon's
 * visibility are shared state: the icon becomes visible only once games parse, and the EventBus
 * handler and hint timers read that visibility to decide what to do.
 */
package com.lenovo.heihei.games.ui.home;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.base.BaseAppCompatActivity;
import com.lenovo.heihei.games.base.BaseFragment;
import com.lenovo.heihei.games.bean.AppInfoBean;
import com.lenovo.heihei.games.bean.GameBean;
import com.lenovo.heihei.games.publics.service.ServiceLauncher;
import com.lenovo.heihei.games.ui.collect.CollectActivity;
import com.lenovo.heihei.games.ui.search.SearchActivity;
import com.lenovo.heihei.games.ui.setting.SettingActivity;

import b3.ApiClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import h3.NotifyDialog;
import h3.UpdateDialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import o3.NotificationUtils;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import p3.HttpCallback;

import r3.CommonUtils;
import r3.Constants;
import r3.EventTracker;
import r3.FirstLaunchHelper;
import r3.Logger;
import r3.SpUtils;

import u3.ToastUtils;

/**
 * Registers with the default EventBus in initView and unregisters in onDestroy, so Message events
 * reach onEventBus only between those two calls.
 */
public class HomeActivity extends BaseAppCompatActivity {
    /**
     * Kept as a field so onRestart and onDestroy can dismiss the dialog that showNotifyDialog
     * opened.
     */
    private NotifyDialog notifyDialog;

    /**
     * Tab constants serve as both ViewPager positions and indexes into pages, so they must stay 0
     * and 1.
     */
    private static final int TAB_DISCOVER = 0;
    private static final int TAB_CATEGORY = 1;

    private ImageView discoverIcon;
    private TextView discoverText;
    private ImageView categoryIcon;
    private TextView categoryText;
    private ViewPager viewPager;
    private LinearLayout discoverLayout;
    private LinearLayout categoryLayout;
    private FragmentManager fragmentManager;
    private ImageView floatIcon;
    private TextView floatHint;
    private Random random;
    /**
     * Wall-clock time of the last Back press that showed the exit toast; starting at 0 makes the
     * first press always show the toast.
     */
    private long lastBackTime;

    /**
     * Its length drives the adapter's page count and the offscreen limit; both slots are filled in
     * initView before the adapter is set.
     */
    private BaseFragment[] pages = new BaseFragment[2];
    /**
     * Groups parsed from the cached JSON; onFloatClick reads only the group at index 2, and
     * loadGames may set this to null.
     */
    private List<GameBean.Data> games = new ArrayList<>();
    /**
     * updateTabs reads this to choose the checked icon, so callers set it before calling
     * updateTabs.
     */
    private int currentTab = TAB_DISCOVER;

    /**
     * Values other than the two tab constants are ignored.
     */
    private void selectTab(int position){
        if (position == TAB_DISCOVER) {
            selectDiscover();
        } else if (position == TAB_CATEGORY) {
            selectCategory();
        }
    }

    /**
     * getItem hands back the instances already held in pages, so each position always maps to the
     * same fragment object.
     */
    private class HomePagerAdapter extends FragmentPagerAdapter {

        HomePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return pages[position];
        }
    }

    /**
     * Resets both tabs to their unchecked icon, label and gray color, then highlights the passed
     * views; the checked icon is picked from currentTab rather than from the passed ImageView. For
     * example, selectCategory sets currentTab to 1 and passes categoryIcon, which receives
     * icon_category_checked.
     */
    private void updateTabs(ImageView imageView, TextView textView) {
        discoverIcon.setImageResource(R.mipmap.icon_discover_uncheck);
        discoverText.setText(getString(R.string.home_activity_discover));
        discoverText.setTextColor(getResources().getColor(R.color.gray_2_color));
        categoryIcon.setImageResource(R.mipmap.icon_category_uncheck);
        categoryText.setText(getString(R.string.home_activity_category));
        categoryText.setTextColor(getResources().getColor(R.color.gray_2_color));
        switch (currentTab) {
            case TAB_DISCOVER:
                imageView.setImageResource(R.mipmap.icon_discover_checked);
                break;
            case TAB_CATEGORY:
                imageView.setImageResource(R.mipmap.icon_category_checked);
                break;
        }

        textView.setTextColor(getResources().getColor(R.color.colorPrimary));
    }

    private void selectCategory() {
        currentTab = TAB_CATEGORY;
        updateTabs(categoryIcon, categoryText);
        // Passing false jumps to the page without a scroll animation.
        viewPager.setCurrentItem(TAB_CATEGORY, false);
    }

    private void selectDiscover() {
        currentTab = TAB_DISCOVER;
        updateTabs(discoverIcon, discoverText);
        viewPager.setCurrentItem(TAB_DISCOVER, false);
    }

    /**
     * Parses a JSON array of game groups into games; when it parses, the float icon is shown and
     * the hint is scheduled.
     */
    private void loadGames(String data) {
        games = new Gson().fromJson(data, new TypeToken<List<GameBean.Data>>() {
        }.getType());
        // An empty cache parses to null: the icon stays hidden, so a later 10004 loads again.
        if (games == null) return;
        floatIcon.setVisibility(View.VISIBLE);
        if (floatIcon.getVisibility() == View.VISIBLE) {
            scheduleFloatHint();
        }
    }

    /**
     * Shows the update dialog only when the server's version number is strictly greater than the
     * installed version code; a failed request is ignored.
     */
    private void checkAppUpdate() {
        ApiClient.getAppInfo(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rspData) {
                AppInfoBean appInfoBean = new Gson().fromJson(rspData.toString(), AppInfoBean.class);
                if (appInfoBean.version > CommonUtils.getVersionCode(HomeActivity.this)) {
                    UpdateDialogs.showUpdateDialog(HomeActivity.this, appInfoBean);
                }
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * TextUtils.isEmpty treats both a missing and an empty cache as absent, so the network is used
     * only then; once a list is cached, this method does not refetch it.
     */
    private void loadGameList() {
        String cacheData = SpUtils.getString(GamePlanet.getPreferences(), Constants.KEY_GAME_LIST);
        if (!TextUtils.isEmpty(cacheData)) {
            loadGames(cacheData);
        } else {
            fetchGameList();
        }
    }

    /**
     * Stores the response's "Data" string in preferences before parsing it; on a null response, a
     * missing "Data" field or a failed request, the cache is set to "" so the next loadGameList
     * fetches again.
     */
    private void fetchGameList() {
        ApiClient.getDiscoverIndex(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject rspData) {
                if (rspData == null) {
                    // A null body also hides the icon and hint, since there are no games to open.
                    SpUtils.putString(GamePlanet.getPreferences(), Constants.KEY_GAME_LIST, "");
                    floatIcon.setVisibility(View.GONE);
                    floatHint.setVisibility(View.GONE);
                } else {
                    try {
                        SpUtils.putString(GamePlanet.getPreferences(), Constants.KEY_GAME_LIST, rspData.getString("Data"));
                        loadGames(rspData.getString("Data"));
                    } catch (JSONException e) {
                        SpUtils.putString(GamePlanet.getPreferences(), Constants.KEY_GAME_LIST, "");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                SpUtils.putString(GamePlanet.getPreferences(), Constants.KEY_GAME_LIST, "");
            }
        });
    }

    /**
     * The token arrives asynchronously and is only logged.
     */
    private void requestFcmToken() {
        FirebaseMessaging.getInstance()
                .getToken()
                .addOnCompleteListener(HomeActivity::logFcmToken);
    }

    /**
     * Static because it uses no activity state; a failed task logs its exception and returns
     * before reading the result.
     */
    private static void logFcmToken(Task<String> task) {
        if (!task.isSuccessful()) {
            Logger.e("GameCenter_Token", "Fetching FCM registration token failed" + task.getException());
            return;
        }
        String token = task.getResult();
        Logger.log("GameCenter_Token", "Messaging token ====" + token);
    }

    /**
     * Built once per instance from method references and attached to views in initView.
     */
    private final View.OnClickListener searchClickListener = this::onSearchClick;
    private final View.OnClickListener collectClickListener = this::onCollectClick;
    private final View.OnClickListener settingClickListener = this::onSettingClick;
    private final View.OnClickListener floatClickListener = this::onFloatClick;

    private void onCategoryClick(View v) {
        selectCategory();
    }

    private void onDiscoverClick(View v) {
        selectDiscover();
    }

    private void onSearchClick(View v) {
        startActivity(new Intent(HomeActivity.this, SearchActivity.class));
    }

    private void onCollectClick(View v) {
        startActivity(new Intent(HomeActivity.this, CollectActivity.class));
    }

    private void onSettingClick(View v) {
        startActivity(new Intent(HomeActivity.this, SettingActivity.class));
    }

    /**
     * Hides the hint at once, then opens a random game from the third group's list, tracking two
     * events first. The guard needs at least three groups and a non-empty list; otherwise only the
     * hint is hidden. With a list of 5, nextInt(5) picks an index from 0 to 4, and a null entry at
     * that index shows an error toast instead.
     */
    private void onFloatClick(View v) {
        floatHint.setVisibility(View.GONE);
        if (games != null && games.size() >= 3 && games.get(2) != null
                && games.get(2).list != null && games.get(2).list.size() > 0) {
            // Created on the first click and reused afterwards.
            if (random == null) {
                random = new Random();
            }
            int index = random.nextInt(games.get(2).list.size());
            GameBean.Data.list game = games.get(2).list.get(index);
            if (game != null) {
                EventTracker.track(HomeActivity.this, "event_float_click",
                        "首页", "点击底部悬浮图标",
                        String.valueOf(game.Id),
                        game.name,
                        "",
                        "",
                        "",
                        "");
                EventTracker.track(HomeActivity.this, "event_game_click",
                        "首页", "点击底部悬浮游戏",
                        String.valueOf(game.Id),
                        game.name,
                        "",
                        "",
                        "",
                        "");
                CommonUtils.openGame(HomeActivity.this, game);
            } else {
                ToastUtils.show(HomeActivity.this, getString(R.string.game_crash_error));
            }
        }
    }

    /**
     * Bound to the dialog's settings button in showNotifyDialog.
     */
    private void onDialogSettingsClick(View v) {
        openNotifySettings();
    }

    /**
     * Posted as a delayed callback by scheduleFloatHint; the null check keeps it harmless if
     * floatHint is not assigned.
     */
    private void showFloatHint() {
        if (floatHint != null) {
            floatHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The hiding counterpart, posted 10 seconds after scheduling.
     */
    private void hideFloatHint() {
        if (floatHint != null) {
            floatHint.setVisibility(View.GONE);
        }
    }

    /**
     * Back and outside touches cannot cancel the dialog; the code here closes it in onRestart once
     * notifications are enabled, or in onDestroy.
     */
    private void showNotifyDialog() {
        notifyDialog = new NotifyDialog(this);
        notifyDialog.findViewById(R.id.btn_settings).setOnClickListener(HomeActivity.this::onDialogSettingsClick);
        notifyDialog.setCancelable(false);
        notifyDialog.setCanceledOnTouchOutside(false);
        notifyDialog.show();
    }

    /**
     * Clears KEY_NOTIFY_DIALOG_SHOWN first, so initView, which defaults that flag to true, does
     * not offer the dialog on later launches. On Android O and later it opens the app's
     * notification settings with both the "app_package"/"app_uid" extras and EXTRA_APP_PACKAGE;
     * older versions open the app details screen through a package: URI.
     */
    private void openNotifySettings() {
        SpUtils.putBoolean(GamePlanet.getPreferences(), Constants.KEY_NOTIFY_DIALOG_SHOWN, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Posts a Message with what 100 on every call, even for a null intent, before any bundle
     * check.
     */
    private void handlePushIntent(Intent intent) {
        Message message = Message.obtain();
        message.what = 100;
        EventBus.getDefault().post(message);

        // Only a push bundle that carries "gameurl" opens a game; the service leaves out empty
        // values, so a missing "icon" or "detailurl" reads as empty.
        if (intent != null && intent.getBundleExtra("push_data") != null) {
            Bundle bundle = intent.getBundleExtra("push_data");
            // Taken out of the intent so that a recreated Home (a rotation) does not open it again.
            intent.removeExtra("push_data");
            if (bundle == null || bundle.isEmpty() || !bundle.containsKey("gameurl")) {
                return;
            }
            GameBean.Data.list data = new GameBean.Data.list();
            // An empty or missing id becomes 0, and " 42 " trims to 42; a non-numeric value makes
            // Long.parseLong throw NumberFormatException, which is not caught here.
            data.Id = TextUtils.isEmpty(bundle.getString("id"))?0:Long.parseLong(bundle.getString("id").trim());
            data.name = bundle.getString("name");
            data.icon = bundle.getString("icon", "").trim();
            data.detailurl = bundle.getString("detailurl", "").trim();
            data.gameurl = bundle.getString("gameurl").trim();
            // Screen follows the same rule: an empty value gives 0, otherwise the trimmed text is
            // parsed as an int.
            data.screen = TextUtils.isEmpty(bundle.getString("screen"))? 0 : Integer.parseInt(bundle.getString("screen").trim());
            // Fields the bundle does not carry are set to fixed empty defaults before the game is
            // opened.
            data.playtime = 0;
            data.descs = "";
            data.features = "";
            data.control = "";
            data.tage = null;
            data.category = null;
            EventTracker.track(HomeActivity.this, "event_game_click",
                    "首页", "点击推送游戏",
                    String.valueOf(data.Id),
                    data.name,
                    "",
                    "",
                    "",
                    "");
            CommonUtils.openGame(HomeActivity.this, data);
        }
    }

    /**
     * The hint appears after 2 seconds and hides at 10 seconds, so it shows for about 8 seconds;
     * earlier posts are not cancelled, so each call queues another pair.
     */
    private void scheduleFloatHint() {
        floatHint.postDelayed(this::showFloatHint, 2 * 1000);
        floatHint.postDelayed(this::hideFloatHint, 10 * 1000);
    }

    /**
     * Back presses are taken on key-down. A press at 5000 ms with lastBackTime 0 gives a gap of
     * 5000, over 2000, so the toast shows and lastBackTime becomes 5000. A press at 6500 gives a
     * gap of 1500, so the task moves to the background and the activity is not finished. A gap of
     * exactly 2000 counts as the second press.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            long currentBackTime = System.currentTimeMillis();
            if (currentBackTime - lastBackTime > 2000) {
                lastBackTime = currentBackTime;
                // Fills the app name into the localized exit_tip format string.
                ToastUtils.show(this, String.format(Locale.getDefault(), getString(R.string.exit_tip), getString(R.string.app_name)));
            } else {
                moveTaskToBack(true);
            }
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Runs in a fixed order: EventBus registration, notification channel, background service
     * start, FCM token request, view lookup, first-launch and notification prompts, game list,
     * update check and push intent, then the pager is built and the initial tab is selected.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create channel to show notifications.
            String channelId = getString(R.string.default_notify_channel_id);
            String channelName = getString(R.string.default_notify_channel_name);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Creating a channel whose id already exists does not change its importance, so
            // running this on every launch leaves user-adjusted settings alone.
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            channel.setShowBadge(true);
            notificationManager.createNotificationChannel(channel);
        }
        ServiceLauncher.start();
        requestFcmToken();
        findViewById(R.id.layout_main_search).setOnClickListener(searchClickListener);
        findViewById(R.id.layout_main_collect).setOnClickListener(collectClickListener);
        findViewById(R.id.layout_main_setting).setOnClickListener(settingClickListener);
        floatIcon = findViewById(R.id.img_float);
        floatIcon.setOnClickListener(floatClickListener);
        floatHint = findViewById(R.id.tv_float_hint);
        discoverLayout = findViewById(R.id.layout_discover);
        discoverIcon = findViewById(R.id.img_discover);
        discoverText = findViewById(R.id.tv_discover);
        categoryLayout = findViewById(R.id.layout_category);
        categoryIcon = findViewById(R.id.img_category);
        categoryText = findViewById(R.id.tv_category);
        viewPager = findViewById(R.id.slide_home_viewpager);
        categoryLayout.setOnClickListener(HomeActivity.this::onCategoryClick);
        discoverLayout.setOnClickListener(HomeActivity.this::onDiscoverClick);


        // A missing value reads as true, so an install with no stored flag shows
        // FirstLaunchHelper.
        boolean isFirstLaunch = GamePlanet.getPreferences().getBoolean(Constants.KEY_FIRST_LAUNCH, true);
        if (isFirstLaunch) {
            FirstLaunchHelper.show(this);
        } else {
            SpUtils.putBoolean(GamePlanet.getPreferences(), Constants.KEY_FIRST_LAUNCH, false);
        }

        // The prompt shows only while the flag is still true and notifications are off; any other
        // outcome stores false, so it is not offered on later launches.
        boolean showDialog = GamePlanet.getPreferences().getBoolean(Constants.KEY_NOTIFY_DIALOG_SHOWN, true);
        if(showDialog && !NotificationUtils.areNotificationsEnabled(this)) {
            showNotifyDialog();
        } else {
            SpUtils.putBoolean(GamePlanet.getPreferences(), Constants.KEY_NOTIFY_DIALOG_SHOWN, false);
        }
        // Must come after floatIcon and floatHint are found, because loading may change their
        // visibility.
        loadGameList();
        checkAppUpdate();
        handlePushIntent(getIntent());
        fragmentManager = getSupportFragmentManager();
        pages[TAB_DISCOVER] = new DiscoverFragment();
        pages[TAB_CATEGORY] = new CategoryFragment();

        // With two pages the limit is 1, which keeps the other page alive while one is shown.
        viewPager.setOffscreenPageLimit(pages.length - 1);
        viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        // currentTab still holds its initial TAB_DISCOVER here, so the Discover tab is highlighted
        // and shown first.
        selectTab(currentTab);
    }


    @Override
    public void initLayout() {
        // loadingView, errorView and contentLayout come from the base class and are set before the
        // layout is inflated.
        titleBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // The base-class views are hidden or shown before the home layout is set as the content
        // view.
        setContentView(R.layout.activity_home);
    }

    /**
     * Dismissing a showing dialog before the activity is destroyed avoids a leaked-window error;
     * unregistering matches the registration made in initView.
     */
    @Override
    protected void onDestroy() {
        if(notifyDialog != null && notifyDialog.isShowing()) {
            notifyDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so it can touch views directly. 10003 restarts the hint timers
     * only while the icon is visible.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(final Message msg) {
        switch (msg.what) {
            case 10003:
                if (floatIcon.getVisibility() == View.VISIBLE) {
                    scheduleFloatHint();
                }
                break;
            // 10004 reloads from the cache only when the icon was hidden.
            case 10004:
                // A GONE icon means no list was loaded yet, so the cached string is parsed again.
                if (floatIcon.getVisibility() == View.GONE) {
                    loadGames(SpUtils.getString(GamePlanet.getPreferences(), Constants.KEY_GAME_LIST));
                }
                break;
            default:
                break;
        }
    }

    /**
     * setIntent makes getIntent return the newest intent before the push bundle is handled; a null
     * intent is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        setIntent(intent);
        handlePushIntent(intent);
    }

    /**
     * Closes the notification dialog when the user comes back with notifications now enabled, for
     * example after openNotifySettings; otherwise it stays open.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        if(NotificationUtils.areNotificationsEnabled(this)) {
            if (notifyDialog != null && notifyDialog.isShowing()) {
                notifyDialog.dismiss();
            }
        }
    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
