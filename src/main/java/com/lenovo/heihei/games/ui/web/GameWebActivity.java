/*
 * Shows one game's web page in a WebView built at runtime from the GameBean in the intent, and
 * keeps up to six random games from the recommended list ready for the exit dialog. initView
 * applies the status bar, builds the WebView (which starts the stay timer and records history),
 * then fills selectedGames from the cached JSON in preferences or, when that is empty, from a
 * network request that also refreshes the cache. The back key and EventBus message 10020 both go
 * through handleBack, which steps back through page history before showing the exit dialog.
 * onDestroy stops the timer, destroys the WebView and unregisters from EventBus.
 */
package com.lenovo.heihei.games.ui.web;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import b3.ApiClient;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lenovo.heihei.games.GamePlanet;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.base.BaseAppCompatActivity;
import com.lenovo.heihei.games.bean.GameBean;
import com.lenovo.heihei.games.publics.dialog.GameExitDialog;
import com.lenovo.heihei.games.publics.view.floating.FloatingManager;

import d3.HistoryManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import f3.StatusBarUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import p3.ArrayCallback;

import r3.CommonUtils;
import r3.Constants;
import r3.EventTracker;
import r3.SpUtils;
import r3.WebUtils;

import u3.ToastUtils;

public class GameWebActivity extends BaseAppCompatActivity {
    public WebView webView;
    public FrameLayout webContainer;
    public GameBean.Data.list game;
    /**
     * The same list object is handed to each GameExitDialog; it stays empty until a cached or
     * requested list has been parsed, or for good if the request fails or returns nothing.
     */
    public final List<GameBean.Data.list> selectedGames = new ArrayList<>();
    public Random random;
    /**
     * Set only when setupWebView gets as far as startStayTimer; onDestroy removes it from
     * mainHandler.
     */
    public Runnable stayTimerTask;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public final WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // loadingView belongs to the base activity; it stays visible until some load reports
            // 100 percent.
            if (newProgress == 100) {
                loadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    public final WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Each finished page load hides and reshows the floating view.
            refreshFloatingViews();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same WebView and reported as handled, so navigation
            // stays inside the activity.
            view.loadUrl(url);
            return true;
        }
    };

    @Override
    public void initView() {
        StatusBarUtils.setup(this);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        webContainer = findViewById(R.id.layout_web);
        // May be null when the extra is missing; setupWebView then shows a toast and finishes.
        game = (GameBean.Data.list) getIntent().getSerializableExtra("GameList");
        setupStatusBar();
        setupWebView();
        // An empty or missing cache value sends the activity to the network instead.
        String cached = SpUtils.getString(GamePlanet.getPreferences(), Constants.GAME_LIST_KEY);
        if (!TextUtils.isEmpty(cached)) {
            pickRandomGames(cached);
        } else {
            requestGameList();
        }
    }

    @Override
    public void initLayout() {
        titleBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        setContentView(R.layout.activity_web_view);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshFloatingViews();
    }

    @Override
    public void onDestroy() {
        mainHandler.removeCallbacks(stayTimerTask);
        // The page's scripts, sound and timers stop with the WebView.
        if (webView != null) {
            webContainer.removeView(webView);
            webView.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Posted Messages arrive on the main thread: 10020 acts like the back key and 10030 reapplies
     * the status bar flags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Message msg) {
        switch (msg.what) {
            case 10020:
                handleBack();
                break;
            case 10030:
                setupStatusBar();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held key acts once; returning true keeps the base class from
        // handling it.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupStatusBar();
        EventTracker.trackPageResume(this, game.name);
    }

    /**
     * detailurl is preferred over gameurl; with neither, or no game, a toast is shown and the
     * activity finishes with no page, timer or history.
     */
    public final void setupWebView() {
        String targetUrl = null;
        if (game != null) {
            if (!TextUtils.isEmpty(game.detailurl)) {
                targetUrl = game.detailurl;
            } else if (!TextUtils.isEmpty(game.gameurl)) {
                targetUrl = game.gameurl;
            } else {
                ToastUtils.show(this, getString(R.string.game_crash_error));
                finish();
                return;
            }
        } else {
            ToastUtils.show(this, getString(R.string.game_crash_error));
            finish();
            return;
        }
        // Reached only with a non-null game and a URL, so the timer task can read game.Id and
        // game.name.
        startStayTimer();
        webView = new WebView(this);
        WebUtils.attachWebView(this, webView);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webContainer.addView(webView);
        if (TextUtils.isEmpty(targetUrl)) {
            ToastUtils.show(this, getString(R.string.game_crash_error));
            finish();
        } else {
            webView.loadUrl(targetUrl);
        }
        if (game != null) {
            // A history entry is written with the current time each time a game page is set up.
            HistoryManager.record(game, CommonUtils.getCurrentTime());
        }
    }

    /**
     * Page history is used up first; only at the first page does the exit dialog appear, and since
     * it cannot be cancelled by back or an outside touch, only its own controls close it.
     */
    public final void handleBack() {
        if (webView != null) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                GameExitDialog dialog = new GameExitDialog(this, game, selectedGames);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        } else {
            GameExitDialog dialog = new GameExitDialog(this, game, selectedGames);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Hiding and then showing rebuilds the floating view from FloatingManager for the current page
     * and configuration.
     */
    public final void refreshFloatingViews() {
        FloatingManager.getInstance().hideFloating(this);
        FloatingManager.getInstance().showFloating(this);
    }

    // Reports the time spent on the page every 30 seconds.
    public final void startStayTimer() {
        // The entry event is sent once, when the page is set up.
        EventTracker.track(this, "event_game_page", "游戏页", "进入游戏页", "", "", "", "", "", "");
        stayTimerTask = new Runnable() {
            @Override
            public void run() {
                // The task reposts itself before reporting, so after 95 seconds three reports have
                // gone out (at 30, 60 and 90), and reports continue until onDestroy removes the
                // callback.
                mainHandler.postDelayed(this, 1000 * 30);
                EventTracker.track(GameWebActivity.this, "event_stay_time", "游戏页面", "停留时长", String.valueOf(game.Id), game.name, "", "", "", "");
            }
        };
        mainHandler.postDelayed(stayTimerTask, 1000 * 30);
    }

    // Picks up to six distinct random games from the cached list.
    private void pickRandomGames(String json) {
        Type type = new TypeToken<List<GameBean.Data.list>>() {
        }.getType();
        List<GameBean.Data.list> list = new Gson().fromJson(json, type);
        List<Integer> selectedIndexes = new ArrayList<>();
        if (random == null) random = new Random();
        // count is min(6, size): a list of 4 gives 4 picks, a list of 10 gives 6, an empty list
        // gives none.
        int count = Math.min(6, list.size());
        for (int i = 0; i < count; i++) {
            int index = random.nextInt(list.size());
            if (selectedIndexes.contains(index)) {
                // A repeated index undoes this round, so the loop ends only after count distinct
                // indexes; with size 4 it keeps drawing until all four games are taken in random
                // order.
                i--;
            } else {
                selectedGames.add(list.get(index));
                selectedIndexes.add(index);
            }
        }
    }

    private void requestGameList() {
        ApiClient.requestRecommendGames(new ArrayCallback() {
            @Override
            public void onSuccess(JSONArray jsonArray) {
                // A non-empty result is cached and used at once; an empty one or a failure stores
                // an empty string so the next launch requests the list again.
                if (jsonArray != null && jsonArray.length() > 0) {
                    SpUtils.putString(GamePlanet.getPreferences(), Constants.GAME_LIST_KEY, jsonArray.toString());
                    pickRandomGames(jsonArray.toString());
                } else {
                    SpUtils.putString(GamePlanet.getPreferences(), Constants.GAME_LIST_KEY, "");
                }
            }

            @Override
            public void onFailure(String error) {
                SpUtils.putString(GamePlanet.getPreferences(), Constants.GAME_LIST_KEY, "");
            }
        });
    }

    /**
     * Called from initView, every onResume and message 10030, so the fullscreen flags are applied
     * again each time.
     */
    public final void setupStatusBar() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android M: layout under the bars, hide status and navigation bars with sticky
            // immersive mode, and dark status bar icons.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From Android P the page may extend into the display cutout on the short edges.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(params);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }
}
